package services

import app.documents.DocumentLoader
import kotlinx.coroutines.flow.Flow

/**
 * One featured document asked for by its position: emits it, or the failure to find or load it.
 */
class ServiceItem(private val source: Flow<Result<DocumentLoader.DocumentInfo>>) :
    Flow<Result<DocumentLoader.DocumentInfo>> by source

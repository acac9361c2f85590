/*
 * Suspending step that turns featured data into the publication list. It drops document items that
 * have no PDF file, maps every remaining item to its DocumentInfo, stores the DocumentInfo entries
 * in the repository's documents field and returns the whole mapped list. create binds the incoming
 * FeaturedData to a fresh instance, and invoke runs that instance immediately.
 */
package featured;

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedItem;

import app.documents.DocumentFile;
import app.documents.DocumentLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import remote.FeaturedData;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getHotSpotFeaturedPublications$5", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class PdfFilter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;

    public final DefaultFeaturedContentRepository repository;

    public PdfFilter(DefaultFeaturedContentRepository repository, kotlin.coroutines.Continuation<? super PdfFilter> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = repository;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        PdfFilter filter = new PdfFilter(this.repository, (kotlin.coroutines.Continuation) continuation);
        filter.value = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) filter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PdfFilter) (Object) create((FeaturedData) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        List<FeaturedItem> list = ((FeaturedData) this.value).getItems();
        Object publications = null;
        if (list != null) {
            ArrayList filtered = new ArrayList<>();
            for (Object obj : list) {
                FeaturedItem featuredItem = (FeaturedItem) obj;
                boolean keep;
                // documents are kept only when at least one of their files is a PDF
                if (featuredItem instanceof FeaturedItem.Document) {
                    List<DocumentFile> files = ((FeaturedItem.Document) featuredItem).getDocuments().getFiles();
                    int pdfCount = 0;
                    if (files != null) {
                        Iterable<DocumentFile> iterable = files;
                        // The counting loop runs for a non-empty collection or for any iterable
                        // that is not a Collection; a null or empty file list leaves pdfCount at
                        // 0, so the document is dropped.
                        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                            for (DocumentFile documentFile : iterable) {
                                // The comparison is case-sensitive and null-safe, so a null MIME
                                // type never counts; for example, files typed image/jpeg and
                                // application/pdf give pdfCount 1 and the document is kept. The
                                // negative check only fires if the counter wraps past
                                // Integer.MAX_VALUE.
                                if (kotlin.text.StringsKt.equals(documentFile.getMimeType(), "application/pdf", false) && ++pdfCount < 0) {
                                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                            }
                        }
                    }
                    keep = pdfCount > 0;
                } else {
                    // Items that are not documents are always kept.
                    keep = true;
                }
                if (keep) {
                    filtered.add(obj);
                }
            }
            // Sized to the filtered list, since filtered is a Collection and its size is known.
            ArrayList mapped = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(filtered, 10));
            publications = mapped;
            for (FeaturedItem featuredItem : (ArrayList<FeaturedItem>) filtered) {
                mapped.add(featuredItem.getDocumentInfo());
            }
        }
        // A null item list falls back to kotlin.collections.CollectionsKt.emptyList() instead of leaving publications null.
        if (publications == null) {
            publications = kotlin.collections.CollectionsKt.emptyList();
        }
        // Only DocumentInfo instances reach repository.documents, with nulls dropped, while the
        // returned list keeps every mapped entry as it is.
        ArrayList documents = kotlin.collections.CollectionsKt.filterIsInstanceTo((Iterable) publications, new ArrayList(), DocumentLoader.DocumentInfo.class);
        this.repository.documents = documents;
        return publications;
    }
}

package app.publications.ui

import com.evsanor.bp.android.R

import l0.h3_2

import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater

internal object PlaceholderGrid {
    /**
     * Draws count header rows, each followed by a row of count placeholder cells; count 3 gives 3
     * headers and 9 cells.
     */
    fun publicationGrid(count: Int, changed: Int, modifier: androidx.compose.ui.Modifier?, composer: androidx.compose.runtime.Composer) {
        val composer = composer.p(-837542916)
        // When the 14 bits are unset, records 4 if composer.i(count) is true, else 2.
        val temp = if ((changed and 14) == 0) {
            changed or (if (composer.i(count)) 4 else 2)
        } else {
            changed
        }
        val resultModifier: androidx.compose.ui.Modifier?
        // Skips when the inputs are unchanged
        if (((temp or 48) and 91) == 18 && composer.s()) {
            composer.v()
            // When skipped, the caller's modifier is kept for the rerun; otherwise baseModifier
            // is.
            resultModifier = modifier
        } else {
            val baseModifier = androidx.compose.ui.Modifier
            resultModifier = baseModifier
            val fillMaxSize = androidx.compose.foundation.layout.e_2.c
            composer.f(-483455358)
            val columnMeasurePolicy = d0.q_2.a(d0.e_2.c, c1.b_2.a_2.i, composer)
            composer.f(-1323940314)
            val columnHash = composer.P
            val columnLocals = composer.P()
            val columnFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
            val columnContent = v1.q_2.a(fillMaxSize)
            val applier = composer.a
            if (applier !is q0.d_2) {
                q0.h_2.a()
                throw NullPointerException()
            }
            composer.r()
            if (composer.O) {
                composer.u(columnFactory)
            } else {
                composer.z()
            }
            Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(columnMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
            Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(columnLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
            val setColumnHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            if (composer.O || composer.g() != columnHash) {
                y.e_2.a(columnHash, composer, columnHash, setColumnHash)
            }
            at.i_2.a(0, columnContent, SkippableUpdater(composer), composer, 2058660585)
            composer.f(174598687)
            // column is never read; every pass repeats the same header and row.
            for (column in 0 until count) {
                val cellModifier = androidx.compose.foundation.layout.e_2.g(baseModifier,
                        b2.c_2.a(R.dimen.publications_publication_cell_width, composer))
                val spacing = 8f
                PlaceholderHeader(0, 0, androidx.compose.foundation.layout.d_2.f(cellModifier, spacing, 0.0f, 0.0f, 0.0f, 14), composer)
                d0.x0_2.a(androidx.compose.foundation.layout.e_2.b(baseModifier, spacing), composer)
                val fillMaxWidth = androidx.compose.foundation.layout.e_2.a
                composer.f(693286680)
                val rowMeasurePolicy = d0.r0_2.a(d0.e_2.a, c1.b_2.a_2.g, composer)
                composer.f(-1323940314)
                val rowHash = composer.P
                val rowLocals = composer.P()
                val rowFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                val rowContent = v1.q_2.a(fillMaxWidth)
                if (applier !is q0.d_2) {
                    q0.h_2.a()
                    throw NullPointerException()
                }
                composer.r()
                if (composer.O) {
                    composer.u(rowFactory)
                } else {
                    composer.z()
                }
                Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(rowMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(rowLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                val setRowHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                if (composer.O || composer.g() != rowHash) {
                    y.e_2.a(rowHash, composer, rowHash, setRowHash)
                }
                at.i_2.a(0, rowContent, SkippableUpdater(composer), composer, 2058660585)
                // One call before the cells plus one after each gives count + 1 gaps of width
                // spacing; count 3 gives 4.
                d0.x0_2.a(androidx.compose.foundation.layout.e_2.g(baseModifier, spacing), composer)
                composer.f(1746924130)
                for (cell in 0 until count) {
                    PlaceholderCell(0, 3, null, composer, false)
                    d0.x0_2.a(androidx.compose.foundation.layout.e_2.g(baseModifier, spacing), composer)
                }
                h3_2.a(composer, false, false, true, false)
                composer.T(false)
            }
            h3_2.a(composer, false, false, true, false)
            composer.T(false)
        }
        // The stored PlaceholderGridContent reruns this function with the original changed flags
        // and resultModifier.
        val endRestartGroup = composer.X()
        if (endRestartGroup != null) {
            endRestartGroup.d = PlaceholderGridContent(count, changed, resultModifier)
        }
    }
}

package app.publications.ui

import com.evsanor.bp.android.R

import models.CategoryListItem

import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater

internal object CategoryItem {
    fun categoryItem(
        item: CategoryListItem,
        modifier: androidx.compose.ui.Modifier?,
        onCategoryClicked: (CategoryListItem) -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        val composer = composer.p(330334001)
        var i = changed
        // Item field (14): 4 when composer.G(item) is true, else 2.
        val temp = if ((i and 14) == 0) {
            i or (if (composer.G(item)) 4 else 2)
        } else {
            i
        }

        // 48 sets the modifier field without checking modifier.
        i = temp or 48
        // Callback field (896): 256 when composer.k(onCategoryClicked) is true, else 128.
        i = if ((i and 896) == 0) {
            i or (if (composer.k(onCategoryClicked)) 256 else 128)
        } else {
            i
        }

        // As elsewhere, 731 against 146 skips only when every field reads 2 and composer.s() is
        // true.
        val resultModifier: androidx.compose.ui.Modifier?
        if ((i and 731) == 146 && composer.s()) {
            composer.v()
            resultModifier = modifier
        } else {
            val baseModifier = androidx.compose.ui.Modifier
            resultModifier = baseModifier

            val buttonHeight = b2.c_2.a(R.dimen.publications_category_button_height, composer)
            val buttonWidth = b2.c_2.a(R.dimen.publications_category_button_width, composer)
            val shadowModifier = f1.g_2.a(
                androidx.compose.foundation.layout.e_2.g(
                    androidx.compose.foundation.layout.e_2.b(baseModifier, buttonHeight),
                    buttonWidth
                ),
                4f,
                h0.f_2.a(b2.c_2.a(R.dimen.publication_corner_radius, composer)),
                28
            )
            val indication = n0.p_2.a(true, 0.0f, composer, 6, 6)

            composer.f(-31008903)
            // The interaction source is created only when the slot is empty, then reused on later
            // passes.
            var rememberedSource = composer.g()
            val empty = androidx.compose.runtime.Composer.Empty
            if (rememberedSource === empty) {
                rememberedSource = c0.l_2()
                composer.A(rememberedSource)
            }
            val interactionSource = rememberedSource as androidx.compose.foundation.interaction.MutableInteractionSource
            composer.T(false)

            composer.f(-31009029)
            // 4 and 256 are the values recorded above when composer.G(item) or
            // composer.k(onCategoryClicked) returned true, so either change rebuilds the click
            // action.
            val clickChanged = ((i and 14) == 4) or ((i and 896) == 256)
            var rememberedClick = composer.g()
            if (clickChanged || rememberedClick === empty) {
                rememberedClick = CategoryItemOnClick(onCategoryClicked, item)
                composer.A(rememberedClick)
            }
            val onClick = rememberedClick as () -> Unit
            composer.T(false)

            val clickableModifier = androidx.compose.foundation.e_2.b(
                shadowModifier, interactionSource, indication, false, null, onClick, 28
            )
            val center = c1.b_2.a_2.e
            composer.f(733328855)
            val boxMeasurePolicy = d0.i_2.c(center, false, composer)
            composer.f(-1323940314)
            val boxHash = composer.P
            val boxLocals = composer.P()
            val boxFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
            val boxContent = v1.q_2.a(clickableModifier)
            if (composer.a !is q0.d_2) {
                q0.h_2.a()
                throw NullPointerException()
            }
            composer.r()
            if (composer.O) {
                composer.u(boxFactory)
            } else {
                composer.z()
            }
            Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(boxMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
            Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(boxLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
            val setBoxHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            if (composer.O || composer.g() != boxHash) {
                y.e_2.a(boxHash, composer, boxHash, setBoxHash)
            }
            boxContent.invoke(SkippableUpdater(composer), composer, 0)
            composer.f(2058660585)

            val localContext = androidx.compose.ui.platform.b_2.b_4
            val requestBuilder = h7.h_2.a_2(composer.w(localContext))
            requestBuilder.c = null
            requestBuilder.b()
            val imageRequest = requestBuilder.a()
            val placeholder = y6.a0_2.a(
                androidx.core.content.ContextCompat.getDrawable(composer.w(localContext), R.drawable.bg_publication_item_placeholder),
                composer
            )
            y6.z_2.a(
                imageRequest,
                f1.a_2.a(
                    androidx.compose.foundation.layout.e_2.c,
                    h0.f_2.a(b2.c_2.a(R.dimen.publication_corner_radius, composer))
                ),
                placeholder,
                v1.f_2.a_2.a,
                composer,
                8,
                6,
                64496
            )
            composer.f(-31008200)
            // These five calls close, innermost first, what was opened from composer.f(-31008200)
            // back to composer.f(733328855), including the node started by composer.r(); each must
            // match one opening.
            composer.T(false)
            composer.T(false)
            composer.T(true)
            composer.T(false)
            composer.T(false)
        }
        val endRestartGroup = composer.X()
        if (endRestartGroup != null) {
            // The rerun receives the original changed value, not the locally adjusted i.
            endRestartGroup.d = CategoryItemContent(item, resultModifier, onCategoryClicked, changed)
        }
    }
}

package app.publications.ui

import callbacks.CallbackAdapter

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity

import details.ItemDetails

import java.util.Date

import listitems.ListItem

import models.BasicPublicationItem
import models.CategoryListItem
import models.PublicationListItem

internal class ItemsRowContent(
    private val items: List<ListItem>,
    private val itemContent: (String, Date) -> fz.q0_2<ItemDetails>,
    private val enabled: Boolean,
    private val onCategoryClicked: (PublicationCategoryEntity) -> Unit,
    private val onItemClicked: (ListItem) -> Unit,
    private val onPublicationClicked: (PublicationListItem) -> Unit,
) : (e0.c_2, Int, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(scope: e0.c_2, index: Int, composer: androidx.compose.runtime.Composer, changed: Int) {
        var i = changed
        // The 14 field holds scope's state; when unset, it records 4 if composer.G(scope) is true,
        // else 2.
        if ((changed and 14) == 0) {
            i = changed or (if (composer.G(scope)) 4 else 2)
        }
        // Same for index in the 112 field: 32 if composer.i(index) is true, else 16.
        val temp = if ((changed and 112) == 0) {
            i or (if (composer.i(index)) 32 else 16)
        } else {
            i
        }
        // 731 masks bits 0,1,3,4,6,7,9; 146 = 2+16+128, so this skips only when every field reads
        // 2 and composer.s() is also true.
        if ((temp and 731) == 146 && composer.s()) {
            composer.v()
            return
        }
        // index must lie within items, or this throws.
        val item = items[index]
        val empty = androidx.compose.runtime.Composer.Empty
        if (item is PublicationListItem) {
            composer.f(708292812)
            val itemClick = PublicationItemClick(onItemClicked, item)
            val publicationClick = PublicationClick(onPublicationClicked, item)
            composer.f(708293497)
            // The cached loader is rebuilt when itemContent changes or the slot is still empty,
            // then stored with composer.A.
            val loaderChanged = composer.k(itemContent)
            var rememberedItemContent = composer.g()
            if (loaderChanged || rememberedItemContent === empty) {
                rememberedItemContent = PublicationDetailsLoader(itemContent)
                composer.A(rememberedItemContent)
            }
            val detailsLoader = rememberedItemContent as (String, Date) -> fz.q0_2<ItemDetails>
            composer.E()
            PublicationItem(null, itemClick, publicationClick, detailsLoader, null, null, enabled, composer, 134217728, 1)
            composer.E()
            return
        }
        if (item is CategoryListItem) {
            composer.f(708293730)
            composer.f(708293815)
            val categoryChanged = composer.k(onCategoryClicked)
            var rememberedOnCategoryClicked = composer.g()
            if (categoryChanged || rememberedOnCategoryClicked === empty) {
                rememberedOnCategoryClicked = CallbackAdapter(1, onCategoryClicked)
                composer.A(rememberedOnCategoryClicked)
            }
            val categoryClick = rememberedOnCategoryClicked as (CategoryListItem) -> Unit
            composer.E()
            CategoryItem.categoryItem(item, null, categoryClick, composer, 0)
            composer.E()
            return
        }
        // Basic items always pass false for enabled and UnitClickAction for the publication click,
        // whatever enabled holds.
        if (item is BasicPublicationItem) {
            composer.f(708293972)
            val itemClick = BasicItemClick(onItemClicked, item)
            composer.f(708294351)
            val loaderChanged = composer.k(itemContent)
            var rememberedItemContent = composer.g()
            if (loaderChanged || rememberedItemContent === empty) {
                rememberedItemContent = BasicItemDetailsLoader(itemContent)
                composer.A(rememberedItemContent)
            }
            val detailsLoader = rememberedItemContent as (String, Date) -> fz.q0_2<ItemDetails>
            composer.E()
            PublicationItem(null, itemClick, UnitClickAction, detailsLoader, null, null, false, composer, 384, 897)
            composer.E()
            return
        }
        // Any other item type opens and closes an empty group and draws nothing.
        composer.f(708294631)
        composer.E()
    }
}

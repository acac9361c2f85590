package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import app.articles2.Category
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2.PublicationType
import java.io.ObjectInputStream
import java.io.Serializable

/**
 * Which publications a catalog list shows (all, favorites, downloaded...), of what type, for
 * which services, and in what order. It travels in fragment arguments, so it is parcelled; the
 * category and the publication list it may hold stay in this process.
 */
class NewspaperFilter(
    var filterOption: FilterOption = FilterOption.All,
    var title: String = "",
    var sortType: SortType = SortType.Rate,
    var publicationType: PublicationType? = null,
    var cid: String? = null,
    var needsEdition: Boolean = false,
    var fillOutDateGaps: Boolean = false,
    @Transient var publications: List<Publication2>? = null,
    servicesFilter: List<Service> = emptyList(),
    var subscriptionExclusionList: List<String> = emptyList(),
) : Parcelable, Serializable, Cloneable {

    enum class FilterOption {
        All,
        Favorites,
        Featured,
        FeaturedByHotSpot,
        Downloaded,
        Recently,
        LatestIssueDates,
    }

    enum class SortType {
        Order,
        Title,
        Rate,
        Date,
        FeaturedOrder,
        FeaturedByHotSpotOrder,
    }

    /** The part of a book list: a section and the category, author, series or publisher it is for. */
    class BookSection(
        val bookFilterType: Type = Type.ALL,
        val categoryId: Int? = null,
        val isoCode: String? = null,
        val author: Int? = null,
        val series: Int? = null,
        val publisher: Int? = null,
        val regionId: String? = null,
        val country: String? = null,
        val startYear: Int? = null,
        val endYear: Int? = null,
    ) : Serializable {
        enum class Type { ALL, FEATURED, NEWS_RELEASES, JUST_ADDED }

        /** What sets this section apart, used in the filter key, e.g. "ALL.12.null.null.null.null". */
        val tags: String
            get() = listOf(bookFilterType, categoryId, isoCode, author, series, publisher).joinToString(".")
    }

    var id: String? = null
    var key: String? = null
    var isLocalStore = false
    var isVisible = false
    var isRecent = false
    var isPersistent = false
    var columns: Array<String>? = null
    @Transient var category: Category? = null
    var publication: BookSection? = null
    var services: List<Service> = servicesFilter
    var searchQuery: String? = null
    var ids: List<String>? = null
    var includeInfoIds: List<String>? = null
    var latestIssuesOnly = false
    var serviceId: Long = 0
    var serviceKey: String? = null
    var parentId: String? = null
    var categoryId: String? = null
    var sectionId: String? = null
    /** Only these publications, by cid, in this order. */
    var cids: List<String> = emptyList()
    @Transient var region: Category? = null
    @Transient var country: Category? = null
    @Transient var localStoreCategory: Category? = null
    @Transient var regions: List<Category> = emptyList()
    @Transient var languages: List<Category> = emptyList()
    @Transient var issue: Publication2? = null
    /** Only the supplements, or the regional editions, of this publication. */
    @Transient var supplementOf: Publication2? = null
    @Transient var regionalEditionOf: Publication2? = null
    var hubMode = false
    var restrictToCids = false
    var restrictToHub = false
    var showSupplements = false
    var smartSort = true
    var sortEnabled = false
    var showInSections = false
    var showOnHome = false

    /** The manual order that FeaturedByHotSpotOrder sorts by: the cids as listed. */
    val sortOptions: List<String>
        get() = cids

    val mode: FilterOption
        get() = filterOption

    fun setMode(mode: FilterOption) {
        filterOption = mode
    }

    fun setName(name: String) {
        title = name
    }

    var type: PublicationType?
        get() = publicationType
        set(value) {
            publicationType = value
        }

    /** The book section of a book filter. */
    val extendedFilter: BookSection?
        get() = publication

    /** The place a book list is limited to, sent with the books search; null for everywhere. */
    var locationFilter: LocationFilter? = null

    /** A place, by the identifier the books search knows it by. */
    class LocationFilter(val identifier: String) : Serializable

    val query: String?
        get() = searchQuery

    /** A filter that searches no text: its lists show no query. */
    val isSearchDisabled: Boolean
        get() = searchQuery.isNullOrEmpty()

    var searchText: String?
        get() = searchQuery
        set(value) {
            searchQuery = value
        }

    var sort: SortType
        get() = sortType
        set(value) {
            sortType = value
        }

    fun setService(service: Service) {
        services = listOf(service)
    }

    fun addService(service: Service) {
        services = services + service
    }

    @JvmName("selectServiceId")
    fun setServiceId(id: Long) {
        serviceId = id
    }

    /** What the filter lists and how: filters made alike are equal (a catalog cache finds a list by its filter). */
    private fun parts(): List<Any?> = listOf(
        filterOption, title, sortType, publicationType, cid, services, id, key, serviceKey, category, country, region,
        languages, cids, searchQuery, ids, includeInfoIds, publication?.tags, supplementOf, regionalEditionOf,
        latestIssuesOnly, restrictToCids, restrictToHub, showSupplements,
    )

    override fun equals(other: Any?): Boolean = other is NewspaperFilter && parts() == other.parts()

    override fun hashCode(): Int = parts().hashCode()

    public override fun clone(): NewspaperFilter = super.clone() as NewspaperFilter

    /** A copy of this filter showing [selectedCategory]. */
    fun copy(selectedCategory: Category?): NewspaperFilter = clone().also { it.category = selectedCategory }

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        regions = emptyList()
        languages = emptyList()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewspaperFilter> {
            override fun createFromParcel(source: Parcel): NewspaperFilter =
                @Suppress("DEPRECATION")
                source.readSerializable() as NewspaperFilter

            override fun newArray(size: Int): Array<NewspaperFilter?> = arrayOfNulls(size)
        }
    }
}

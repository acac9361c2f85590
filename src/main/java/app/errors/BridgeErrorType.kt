/*
 * Lists the bridge failure kinds, each paired with a fixed numeric code; the codes fall in blocks,
 * 50001–50009, then 80001–80016, and from 81001 on in blocks of a thousand with their own runs
 * (81, 82, 83, 84, 85, 86, 87). The enum holds nothing that checks the codes are unique; the
 * values are kept distinct by hand. Each constant builds its readable message once, and
 * ErrorLogger embeds that message in its log lines.
 */
package app.errors

enum class BridgeErrorType(val errorCode: Int) {
    metadata(50001),
    contributor(50002),
    publication(50003),
    localizedString(50004),
    subject(50005),
    belongsTo(50006),
    presentation(50007),
    highlight(50008),
    stringConversionError(50009),

    setContentModuleBase(80001),
    setCssBase(80002),
    setCustomStyleSheetPaths(80003),
    enablePageLabelRendering(80004),
    setPageLabelVisibility(80005),
    setViewSettings(80006),
    setPrefetchPercent(80007),
    clearSelection(80008),
    tapInfo(80009),
    selectionInfo(80010),
    selectedHighlightInfo(80011),
    viewSettings(80012),
    locator(80013),
    pageLabelInfo(80014),
    compareCFIs(80015),
    pageLinkToLocation(80016),
    enableScreenTransitionAnimation(81001),
    setScreenTransitionAnimation(81002),
    deleteHighlight(82001),
    deleteHighlightList(82002),
    updateHighlight(82003),
    removeReflowHighlightAndRefreshID(82004),
    addHighlight(82005),
    setHighlightingOnReflow(82006),
    addHighlightList(82007),
    nextScreen(83001),
    previousScreen(83002),
    getCurrentLocation(84001),
    goToLocationWithLocatorJSON(84002),
    goToLocationWithLink(84003),
    goToEdge(84004),
    goToLocationWithAbsolutePosition(84005),
    updateInitialSetting(85001),
    getViewSettings(85002),
    getCurrentBackgroundColor(85003),
    openPublication(86001),
    loadPublication(86002),
    createNavigatorForNative(86003),
    navigatorIsNil(86004),
    blobPathForSpineHref(87001),
    blobPathForSpineIndex(87002),
    blobsArray(87003),
    blobDataObject(87004);

    /**
     * Set for each constant in the init block below; declared var, so other code may replace it at
     * run time.
     */
    var message: String

    init {
        // The escaped backslashes yield single backslashes, so locator gives "\ LOCATOR Error \
        // 80013", a line break, then a pointer to further help keyed by the same code.
        this.message = "\\ ${this.name.uppercase()} Error \\ $errorCode \n Please see https://sdk-docs.example/wiki/spaces/KB/pages/1721172190/JalbeTix+SDK+Errors#$errorCode for more information."
    }
}

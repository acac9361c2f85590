package app.layout2;

/**
 * The factory of the issues' content layouts, registered with the AppContext at start
 * (AppContext.layoutFactory). No caller asks it for a layout yet.
 */
public final class ContentLayoutFactory {
}

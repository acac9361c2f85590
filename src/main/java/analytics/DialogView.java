/*
 * Contract for a dialog that can be dismissed or can show an error or a link.
 */
package analytics;

public interface DialogView {
    void dismiss();

    void showError(int i, String str, String str2);

    void showLink(int i, String str, String str2);
}

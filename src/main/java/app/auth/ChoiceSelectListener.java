/*
 * Handles a pick from a list of service choices: the first click marks the shared holder,
 * dismisses the dialog and activates the chosen service with the stored credentials.
 */
package app.auth;

import android.content.DialogInterface;

import app.account.AffiliationHolder;

public final class ChoiceSelectListener implements DialogInterface.OnClickListener {
    public final AuthorizationController.AuthMarker choiceParams;
    public final AffiliationHolder holder;

    public ChoiceSelectListener(AffiliationHolder h, ChoiceParams p) {
        this.holder = h;
        this.choiceParams = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Accept only the first selection
        if (!(Boolean) holder.value) {
            holder.value = Boolean.TRUE;
            dialog.dismiss();

            ChoiceParams p = (ChoiceParams) choiceParams;
            AuthorizationController controller = p.controller;
            // which is the clicked list position used as an index into choices, so which 1 picks
            // the second entry.
            String service = (String) p.choices.get(which);
            controller.activateService(p.username, p.password, p.email, p.remember, service);
        }
    }
}

package me.syviria.android.app.server.model.OglasResponse.favoriti;

/**
 * One entry of a filter dialog (saved ads, saved profiles, SMS ads): the status value sent to the
 * server, the label shown and whether the entry is checked. Built only on the client.
 */
public class SacuvaniOglasiFilter {

    /**
     * The value sent to the server as the request's status. title is only shown.
     */
    private String status;
    private String title;
    private boolean checked;

    public SacuvaniOglasiFilter(String status, String title, boolean checked) {
        this.status = status;
        this.title = title;
        this.checked = checked;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only checked can change. status and title are fixed when the entry is built.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

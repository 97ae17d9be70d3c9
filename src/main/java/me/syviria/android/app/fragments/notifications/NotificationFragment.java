/*
 * Shows one notification handed over in the fragment arguments and, when it is unread and a user
 * is logged in, asks the server to mark it read. The server's reply replaces the stored
 * notification list and, if MainActivity is alive, triggers its refresh. Nothing changes locally
 * until that reply arrives.
 */
package me.syviria.android.app.fragments.notifications;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.NotificationsController;
import me.syviria.android.app.server.model.notifications.Notification;

/**
 * One notification: its title and message. Opening an unread one marks it read with
 * /notifications/read and stores the returned list, so the drawer badge counts one fewer.
 */
public class NotificationFragment extends Fragment {

    public static final String TAG = NotificationFragment.class.getSimpleName();

    /**
     * Argument key that newInstance writes the Notification under and onCreateView reads it back
     * from.
     */
    private static final String NOTIFICATION = "notification";

    TextView nazad;
    TextView tvNaslovObavestenja;
    TextView tvPorukaObavestenja;

    public static NotificationFragment newInstance(Notification notification) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        // Going through the arguments Bundle lets the notification survive the fragment being
        // recreated, so Notification must be Serializable.
        args.putSerializable(NOTIFICATION, notification);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        nazad = view.findViewById(R.id.nazad);
        tvNaslovObavestenja = view.findViewById(R.id.tvNaslovObavestenja);
        tvPorukaObavestenja = view.findViewById(R.id.tvPorukaObavestenja);

        nazad.setOnClickListener(v -> getActivity().onBackPressed());

        // A missing notification leaves both texts empty and sends no request.
        Notification notification = (Notification) getArguments().getSerializable(NOTIFICATION);
        if (notification != null) {
            tvNaslovObavestenja.setText(notification.getTitle());
            tvPorukaObavestenja.setText(notification.getMessage());

            // The request needs the stored user's id and token, so a logged-out user just sees the
            // text and the read state is left alone.
            if (!notification.isRead() && StorageManager.getInstance().isUserLoggedIn())
                oznaciKaoProcitano(notification);
        }

        return view;
    }

    private void oznaciKaoProcitano(Notification notification) {
        NotificationsController.readNotifications(StorageManager.getInstance().getUserData().getId(),
                StorageManager.getInstance().getToken(),
                notification.getId(),
                new CallbackInterfaceResponse<List<Notification>>() {
                    @Override
                    public void getResponseObject(List<Notification> notifications) {
                        // Flags the object from the arguments; the stored list and the drawer
                        // badge are driven by the returned list instead.
                        notification.setRead(true);
                        StorageManager.getInstance().setNotifications(notifications);
                        // The activity may be gone by the time the reply arrives, in which case
                        // only the stored list is updated.
                        if (MainActivity.getInstance() != null)
                            MainActivity.getInstance().refreshNotifications();
                    }

                    // On failure the notification stays unread, so opening it again sends the
                    // request again.
                    @Override
                    public void onError() {
                    }
                });
    }
}

/*
 * Lists the user's notifications. The stored list is shown first so the screen is not blank while
 * the request runs, and then the server list replaces it. Pull-to-refresh repeats the same load.
 * Each successful load is written to StorageManager and passed to MainActivity for the badge
 * before the rows are redrawn. The inner adapter draws the rows and reports a tap through its
 * Listener, which opens the detail screen through FragmentSetter. A null or empty list shows
 * empty_view in place of the list.
 */
package me.syviria.android.app.fragments.notifications;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.NotificationsController;
import me.syviria.android.app.server.model.notifications.Notification;

/**
 * Obavještenja: the user's notifications, shown at once from StorageManager and then reloaded from
 * /notifications/list, which also refreshes the drawer badge. A tap opens NotificationFragment.
 */
public class NotificationsFragment extends Fragment {

    public static final String TAG = NotificationsFragment.class.getSimpleName();

    TextView nazad;
    TextView empty_view;
    SwipeRefreshLayout swipeContainer;
    RecyclerView lista_obavestenja;

    /**
     * Created in onCreateView before the first prikaziObavestenja call, which relies on it being
     * set.
     */
    private NotificationsAdapter adapter;

    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        nazad = view.findViewById(R.id.nazad);
        empty_view = view.findViewById(R.id.empty_view);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        lista_obavestenja = view.findViewById(R.id.lista_obavestenja);

        nazad.setOnClickListener(v -> getActivity().onBackPressed());

        lista_obavestenja.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotificationsAdapter(notification -> FragmentSetter.getInstance(getActivity()).setNotificationFragment(notification));
        lista_obavestenja.setAdapter(adapter);

        // Each callback path of ucitajObavestenja turns the spinner off, including the logged-out
        // early return.
        swipeContainer.setOnRefreshListener(this::ucitajObavestenja);

        // The stored list can be null, for example before any load; prikaziObavestenja treats that
        // as empty.
        prikaziObavestenja(StorageManager.getInstance().getNotifications());
        ucitajObavestenja();

        return view;
    }

    /**
     * Loads the list from the server, stores it and recounts the unread ones in the drawer.
     */
    private void ucitajObavestenja() {
        // Without a logged-out check, getUserData() would be needed for the id. The spinner is
        // reset because a swipe may already have started it.
        if (!StorageManager.getInstance().isUserLoggedIn()) {
            swipeContainer.setRefreshing(false);
            return;
        }

        NotificationsController.getNotifications(StorageManager.getInstance().getUserData().getId(),
                StorageManager.getInstance().getToken(),
                new CallbackInterfaceResponse<List<Notification>>() {
                    @Override
                    public void getResponseObject(List<Notification> notifications) {
                        // The store and the badge are updated before the view check, so they stay
                        // current even if the user has already left this screen.
                        StorageManager.getInstance().setNotifications(notifications);
                        if (MainActivity.getInstance() != null)
                            MainActivity.getInstance().refreshNotifications();
                        // The response can arrive after the fragment's view is destroyed, and the
                        // row and spinner views must not be touched then.
                        if (getView() == null)
                            return;
                        swipeContainer.setRefreshing(false);
                        prikaziObavestenja(notifications);
                    }

                    @Override
                    public void onError() {
                        // Same guard as on success: only reset the spinner while the view still
                        // exists.
                        if (getView() != null)
                            swipeContainer.setRefreshing(false);
                    }
                });
    }

    private void prikaziObavestenja(List<Notification> notifications) {
        if (notifications == null || notifications.isEmpty()) {
            empty_view.setVisibility(View.VISIBLE);
            lista_obavestenja.setVisibility(View.GONE);
            // The adapter gets an empty list, not null, because getItemCount calls size() on
            // whatever it holds.
            adapter.setItems(new ArrayList<>());
        } else {
            empty_view.setVisibility(View.GONE);
            lista_obavestenja.setVisibility(View.VISIBLE);
            adapter.setItems(notifications);
        }
    }

    /**
     * Rows of the list: unread ones show the red mark and a bold title.
     */
    static class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

        private List<Notification> items = new ArrayList<>();
        private final Listener listener;

        NotificationsAdapter(Listener listener) {
            this.listener = listener;
        }

        void setItems(List<Notification> items) {
            // notifyDataSetChanged rebinds every visible row, so read/unread styling follows the
            // new list.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Notification notification = items.get(position);
            holder.naslov.setText(notification.getTitle());
            // A null typeface with a style picks the default font in that style: unread rows are
            // bold and read rows are normal.
            holder.naslov.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            holder.poruka.setText(notification.getMessage());
            // INVISIBLE instead of GONE keeps the mark's space, so the titles of read and unread
            // rows stay aligned.
            holder.neprocitano.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
            // The listener is set again on every bind, so a recycled row reports the notification
            // it is currently showing.
            holder.itemView.setOnClickListener(v -> listener.onClick(notification));
        }

        /**
         * Receives the notification of the tapped row.
         */
        interface Listener {
            void onClick(Notification notification);
        }

        /**
         * Looks up the row's views once so that binding does not search the layout again.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView naslov;
            TextView poruka;
            View neprocitano;

            ViewHolder(View itemView) {
                super(itemView);
                naslov = itemView.findViewById(R.id.tvNaslovObavestenja);
                poruka = itemView.findViewById(R.id.tvPorukaObavestenja);
                neprocitano = itemView.findViewById(R.id.vNeprocitano);
            }
        }
    }
}

/*
 * Feeds a RecyclerView with a flat list of addons grouped under header rows, plus one final
 * contact row, and lets the user request an addon. The constructor sorts the incoming addons by
 * group id, inserts a header before each group and one at the end, and caches the ids of active
 * and pending addons. onCreateViewHolder and onBindViewHolder pick the layout by the header flag;
 * item rows show name, price, options and a button whose state depends on the cached ids and
 * isDisabled. A button click goes through requestAddon, posaljiAddonRequest and the network call,
 * then back to the fragment's refreshView.
 */
package me.syviria.android.app.fragments.aktivniDodaci;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.dodaci.AddonsRequest;
import me.syviria.android.app.server.model.dodaci.Group;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AktivniDodaciAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder; header rows
     * include the trailing contact row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Holds the last type computed in getItemViewType or onBindViewHolder; being static, it is
     * shared by all adapter instances.
     */
    public static int TYPE = -1;

    /**
     * Rows in display order: the sorted addons with header entries inserted, as built by
     * sortAndAddHeaders.
     */
    private List<Addon> addons = new ArrayList<>();
    /**
     * Group ids that contain at least one active or pending addon, each stored once.
     */
    private List<Integer> disabledGroups = new ArrayList<>();

    /**
     * Ids copied from the active and pending lists so onBindViewHolder can test a row with
     * contains.
     */
    private List<Integer> activeIds = new ArrayList<>();
    private List<Integer> pendingIds = new ArrayList<>();

    /**
     * Kept by reference; isDisabled compares rows against activeAddons by action and group.
     */
    private List<Addon> activeAddons, pendingAddons;

    private AktivniDodaciFragment fragment;
    private Activity activity;

    public AktivniDodaciAdapter(List<Addon> _addons, List<Addon> activeAddons, List<Addon> pendingAddons, Activity _activity, AktivniDodaciFragment fragment) {
        // sortAndAddHeaders sorts and extends _addons in place, so the caller's list also gains
        // the header entries.
        addons.addAll(sortAndAddHeaders(_addons));
        this.activity = _activity;

        this.activeAddons = activeAddons;
        this.pendingAddons = pendingAddons;
        this.fragment = fragment;

        for (Addon addon : activeAddons) {
            activeIds.add(addon.getId());
        }

        for (Addon addon : pendingAddons) {
            pendingIds.add(addon.getId());
        }

        // _addons already holds the header entries here, because the call above changed it in
        // place.
        for (Addon addon : _addons) {
            if ((activeIds.contains(addon.getId()) || pendingIds.contains(addon.getId()))) {
                // The contains check keeps each group id once, even when several of its addons are
                // active or pending.
                if (!disabledGroups.contains(addon.getGroup().getId())) {
                    disabledGroups.add(addon.getGroup().getId());
                }
            }
        }
    }

    /**
     * Shows a dialog whose text is the aktivni_dodaci_success string formatted with the addon
     * name; OK only dismisses it.
     */
    @SuppressLint("StringFormatInvalid")
    private void buildSuccessDialog(Addon addon) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setMessage(String.format(activity.getResources().getString(R.string.aktivni_dodaci_success), addon.getName()));
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends the request and reports back through callbackInterfaceResponse: getResponseObject gets
     * the body of a successful response that has one, and onError covers any other response or a
     * failed call.
     */
    private void posaljiAddonRequest(AddonsRequest addonsRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            // Without connectivity only a toast is shown and the callback is never invoked.
            if (InternetManager.isInternetAvailable()) {
                // Builds the Retrofit call for requestAnAddon from the shared Retrofit instance
                // and passes it to APIHelper.enqueueWithRetry with the value 3.
                APIHelper.enqueueWithRetry(RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class).requestAnAddon(addonsRequest), 3, new Callback<AddonRequestResponse>() {
                    @Override
                    public void onResponse(Call<AddonRequestResponse> call, Response<AddonRequestResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            callbackInterfaceResponse.getResponseObject(response.body());
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddonRequestResponse> call, Throwable t) {
                        // Cancelled calls are logged and NoConnectivityException failures show a
                        // toast; every failure is then logged again and reported through onError.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                    .add(2, AktivniDodaciFragment.TAG, "posaljiAddonRequest - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                .addJsonSyntaxError(2, AktivniDodaciFragment.TAG, "posaljiAddonRequest - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                    .add(2, AktivniDodaciFragment.TAG, "posaljiAddonRequest", e);
        }
    }

    /**
     * Sends the user's id and token with the addon id, then reacts to the server status: 0 shows
     * the success dialog and refreshes the fragment, -1 refreshes and shows a failure toast, and
     * any other status or an error does nothing.
     */
    private void requestAddon(final Addon addon) {

        AddonsRequest addonsRequest = new AddonsRequest();
        addonsRequest.setUserId(String.valueOf(StorageManager.getInstance().getUserData().getUserId()));
        addonsRequest.setToken(String.valueOf(StorageManager.getInstance().getToken()));
        addonsRequest.setAddon(addon.getId());

        posaljiAddonRequest(addonsRequest, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object response) {
                int status = ((AddonRequestResponse) response).getStatus();

                if (status == 0) {
                    buildSuccessDialog(addon);
                    fragment.refreshView();

                } else if (status == (-1)) {
                    fragment.refreshView();

                    ToastManager.showToast(activity.getResources().getString(R.string.aktivni_dodaci_unsuccessfull));
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Sorts by group id and returns the same list with a header before each group and one at the
     * end. Example: groups [1, 1, 2] become [H1, a, b, H2, c, H].
     */
    private List<Addon> sortAndAddHeaders(List<Addon> _addons) {
        Collections.sort(_addons, new Comparator<Addon>() {
            @Override
            public int compare(Addon o1, Addon o2) {
                return o1.getGroup().getId().compareTo(o2.getGroup().getId());
            }
        });

        // -1 means no group seen yet, so the first addon gets a header unless its group id is
        // itself -1.
        int prevId = -1;

        // Insert a header item in front of each new group
        for (int i = 0; i < _addons.size(); i++) {
            // After an insert at i, index i holds the header and prevId takes its group id. The
            // loop then steps to the displaced addon, whose id now matches, so no second header is
            // added. The Integer id is compared by value because prevId is an int.
            if (_addons.get(i).getGroup().getId() != prevId) {
                // The header carries a copy of the group's id and name, which onBindViewHolder
                // shows as the section title.
                Addon header = new Addon();
                header.setHeader(true);
                Group group = new Group();
                group.setId(_addons.get(i).getGroup().getId());
                group.setName(_addons.get(i).getGroup().getName());
                header.setGroup(group);
                _addons.add(i, header);

                prevId = _addons.get(i).getGroup().getId();
            }
        }

        // Trailing header used for the contact section
        Addon header = new Addon();
        // This header has no group; onBindViewHolder recognises it by its last position and shows
        // the contact section instead.
        header.setHeader(true);
        _addons.add(header);

        return _addons;
    }

    @Override
    public int getItemCount() {
        return addons.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The header flag alone decides the type.
        int type = addons.get(position).isHeader() ? TYPE_HEADER : TYPE_ITEM;
        this.TYPE = type;
        return type;
    }

    /**
     * Returns true for null, or when some active addon has the same action id and an equal group
     * id; a missing action or group on either side never matches.
     */
    public boolean isDisabled(Addon addon) {

        if (addon == null)
            return true;

        for (Addon activeAddon : activeAddons) {
            if (addon.getAction() != null && activeAddon.getAction() != null && addon.getAction().getId() == (activeAddon.getAction().getId())) {
                if (addon.getGroup() != null && activeAddon.getGroup() != null && Objects.equals(addon.getGroup().getId(), activeAddon.getGroup().getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The type is computed from the position rather than taken from the holder, and it decides
        // both the cast and the branch below.
        int itemViewType = getItemViewType(position);
        TYPE = getItemViewType(position);

        try {

            if (itemViewType == TYPE_ITEM) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.tvNaslovAddon.setText(addons.get(position).getName());
                // The price text is the price value followed by the euro sign.
                viewHolder.tvCenaAddon.setText(String.valueOf(addons.get(position).getPrice()).concat("€"));

                // tvOption1 is cleared before the options are appended, so a recycled view does
                // not keep earlier text. It is hidden when options are null, so a recycled view
                // does not show earlier options.
                if (addons.get(position).getOptions() != null) {
                    viewHolder.tvOption1.setText("");
                    for (String option : addons.get(position).getOptions()) {
                        viewHolder.tvOption1.append(" - " + option + "\n");
                    }
                    viewHolder.tvOption1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvOption1.setText("");
                    viewHolder.tvOption1.setVisibility(View.GONE);
                }

                // Resets clickability that a recycled holder may have lost in an earlier bind.
                viewHolder.btnAktivno.setClickable(true);
                // setOnClickListener makes the view clickable, so the setClickable(false) calls
                // below must come after it to take effect. The listener captures the position at
                // bind time.
                viewHolder.btnAktivno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AktivniDodaciAdapter.this.requestAddon(addons.get(position));
                    }
                });

                // Pending wins over active, then disabled, then available; a pending button keeps
                // its listener and stays clickable.
                if (pendingIds.contains(addons.get(position).getId())) {
                    viewHolder.btnAktivno.setText(activity.getResources().getString(R.string.aktivni_dodaci_na_cekanju));
                    viewHolder.btnAktivno.setBackground(activity.getDrawable(R.drawable.blue_btn_normal));
                } else if (activeIds.contains(addons.get(position).getId())) {
                    viewHolder.btnAktivno.setText(activity.getResources().getString(R.string.aktivni_dodaci_aktivan));
                    viewHolder.btnAktivno.setBackground(activity.getDrawable(R.drawable.blue_btn_normal));
                    viewHolder.btnAktivno.setClickable(false);
                } else if (isDisabled(addons.get(position))) {
                    viewHolder.btnAktivno.setText(activity.getResources().getString(R.string.aktivni_dodaci_nedostupno));
                    viewHolder.btnAktivno.setBackground(activity.getDrawable(R.drawable.gray_btn_normal));
                    viewHolder.btnAktivno.setClickable(false);
                } else {
                    viewHolder.btnAktivno.setText(activity.getResources().getString(R.string.aktivni_dodaci_aktiviraj));
                    viewHolder.btnAktivno.setBackground(activity.getDrawable(R.drawable.black_btn_normal));
                }
            } else if (position != addons.size() - 1) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                headerViewHolder.title.setVisibility(View.VISIBLE);
                headerViewHolder.kontakt_dodaci.setVisibility(View.GONE);

                headerViewHolder.naslov.setAlpha(.8f);
                headerViewHolder.naslov.setTypeface(headerViewHolder.naslov.getTypeface(), Typeface.BOLD);
                headerViewHolder.naslov.setText(addons.get(position).getGroup().getName());
            } else {
                // The last row is the trailing header, shown as the contact section.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                headerViewHolder.title.setVisibility(View.GONE);
                headerViewHolder.kontakt_dodaci.setVisibility(View.VISIBLE);

                Button btnCall = headerViewHolder.kontakt_dodaci.findViewById(R.id.btnPozoviNas);
                btnCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL opens the dialer with the number filled in, without placing
                        // the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + "+000 00 000 000"));
                        activity.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            CrashlyticsReport.logException(e);
            System.out.println("Error: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout follows the view type; any other value throws.
        if (viewType == TYPE_ITEM) {
            View view;
            view = LayoutInflater.from(activity).inflate(R.layout.item_aktivni_dodaci, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view1;
            view1 = LayoutInflater.from(activity).inflate(R.layout.kategorije_naslov, parent, false);
            return new HeaderViewHolder(view1);
        }

        throw new RuntimeException("No match for " + viewType + ".");
    }

    /**
     * Item row views, bound by ButterKnife through the generated
     * AktivniDodaciAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvNaslovAddon)
        TextView tvNaslovAddon;

        @BindView(R.id.tvCenaAddon)
        TextView tvCenaAddon;

        @BindView(R.id.tvOption1)
        TextView tvOption1;

        @BindView(R.id.tvOption2)
        TextView tvOption2;
        @BindView(R.id.tvOption3)
        TextView tvOption3;
        @BindView(R.id.btnAktivno)
        Button btnAktivno;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row views: the group title block and the contact block, of which onBindViewHolder
     * shows only one.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.naslov)
        TextView naslov;

        @BindView(R.id.title)
        LinearLayout title;

        @BindView(R.id.kontakt_dodaci)
        LinearLayout kontakt_dodaci;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

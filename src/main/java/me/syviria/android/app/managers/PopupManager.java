/*
 * Builds and shows the app's popups: a timed notification banner, confirm, ok, date and time
 * dialogs, a paged update log, a package-limits list, a promo payment dialog that can save a
 * screenshot, and the account menu that also holds a phone-and-password login form. Country lists
 * from the server are first ordered so child rows sit under their parent, then turned into picker
 * items for the dial-code selector in that login form. Static state is shared across calls:
 * currentIndex tracks the update-log page between nextLogImage and the back button, and two flags
 * keep at most one promo popup and one user popup open, reset by dismiss and cancel listeners. The
 * dialogs share one setup: a titleless Dialog, a layout, and a window width forced to
 * MATCH_PARENT. Results go back to callers through the small callback interfaces declared in the
 * class.
 */
package me.syviria.android.app.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.CustomViewObjectItem;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.PackageCategoryController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.apiCallControllers.SyncController;
import me.syviria.android.app.server.apiCallControllers.TransferController;
import me.syviria.android.app.server.apiCallControllers.UserController;
import me.syviria.android.app.server.apiCallControllers.ZdravoKorisnikUlogujSeApiController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.PrijaviSeRequest;
import me.syviria.android.app.server.model.PrijaviSeResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.listing.Listing;
import me.syviria.android.app.server.model.notifications.Notification;
import me.syviria.android.app.server.model.packagecategory.PackageCategoryResponse;
import me.syviria.android.app.server.model.sync.SyncInfo;
import me.syviria.android.app.server.model.transfer.CreateLinkRequest;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;
import me.syviria.android.app.views.PopupTextView;

/**
 * Every member is static, so currentIndex and the two open-flags below are shared by all
 * activities in the process and persist across dialogs.
 */
public class PopupManager {

    /**
     * Returns silently when the map or activity is null. The "title" and "message" entries become
     * the banner text, and the whole map is passed on as action data, so a tap on the banner gets
     * every entry as an intent extra, including title and message themselves. Exceptions thrown
     * while reading the map are logged instead of propagated.
     */
    public static void notification(Map<String, String> data, Activity activity) {
        if (data == null || activity == null) return;
        try {
            String title = data.get("title"), message = data.get("message");
            notification(title, message, activity, data);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * All view work is posted with runOnUiThread, so callers may invoke this from any thread. The
     * outer try only guards the posting itself; failures while inflating, sizing or showing the
     * banner are caught and logged by the inner try inside the runnable.
     */
    public static void notification(String title, String message, Activity activity, Map<String, String> action) {
        try {
            activity.runOnUiThread(() -> {
                try {
                    // The PopupWindow is bound to this activity and shown over its decor view; it
                    // is not a dialog, so the open-flags below do not limit how many banners can
                    // stack.
                    PopupWindow popupWindow = new PopupWindow(activity);
                    View popupView = activity.getLayoutInflater().inflate(R.layout.notification, null);
                    popupWindow.setContentView(popupView);
                    // Tapping the banner only works when action data was passed. Every entry is
                    // copied into the intent as an extra, and the "action" entry also becomes the
                    // intent action. backendId goes in as an int, as the system notification
                    // carries it and Utils.handleIntent reads it. The popup is dismissed only when
                    // Utils.handleIntent returns something to run.
                    if (action != null) popupView.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        // With no "action" entry the intent carries a null action, and
                        // Utils.handleIntent then works from the extras alone.
                        intent.setAction(action.get("action"));
                        for (Map.Entry<String, String> stringStringEntry : action.entrySet()) {
                            intent.putExtra(stringStringEntry.getKey(), stringStringEntry.getValue());
                        }
                        // putExtra with an existing key overwrites it, so the String copy added by
                        // the loop is replaced; for example an entry "backendId" -> "42" ends up
                        // in the intent as the int 42.
                        if (action.get("backendId") != null)
                            intent.putExtra("backendId", Integer.parseInt(action.get("backendId")));
                        // A null Runnable means handleIntent had nothing to do with this intent;
                        // the banner then stays up until the timer or a close button removes it.
                        Runnable intentAction = Utils.handleIntent(intent, activity);
                        if (intentAction != null) {
                            intentAction.run();
                            popupWindow.dismiss();
                        }
                    });
                    // The width is set in raw pixels, 50 less than the decor view: a
                    // 1080-pixel-wide window gives a 1030-pixel banner, not depending on screen
                    // density.
                    popupWindow.setWidth(activity.getWindow().getDecorView().getWidth() - 50);
                    ((TextView) popupView.findViewById(R.id.title)).setText(title);
                    ((TextView) popupView.findViewById(R.id.body)).setText(message);
                    // The close button and the x icon both only dismiss; neither runs the tap
                    // action registered on the banner view.
                    Button zatvori_btn = popupView.findViewById(R.id.zatvori);
                    ImageView x = popupView.findViewById(R.id.x);
                    x.setOnClickListener(v -> popupWindow.dismiss());
                    zatvori_btn.setOnClickListener(v -> popupWindow.dismiss());
                    // Each banner gets its own java.util.Timer, whose background thread fires
                    // after 3500 ms and posts the dismiss back to the UI thread, since a
                    // PopupWindow may only be touched there. A banner already closed by a button
                    // gets this dismiss as well, which PopupWindow ignores when it is not showing.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (activity != null)
                                activity.runOnUiThread(popupWindow::dismiss);
                        }
                    }, 3500L);
                    // The animation style must be set before showAtLocation so it applies to the
                    // show transition.
                    popupWindow.setAnimationStyle(R.style.Animation);
                    // Anchored to the top of the decor view with a 100-pixel downward offset; x
                    // stays 0.
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 100);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Turns the sorted countries into picker items, each holding an inflated row view. A country
     * whose dial code is a JSON array becomes a non-clickable header followed by one plain
     * ObjectItem per code; for example a dial code of ["12","34"] yields the header with an empty
     * dial text, then child items named "+12" and "+34". The header is added before its children,
     * so they follow it in the returned list.
     */
    public static LinkedList<ObjectItem> createCountryViews(List<Drzava> countries, Activity activity) {
        LinkedList<ObjectItem> objectItems = new LinkedList<>();
        for (Drzava country : countries) {
            View view1 = activity.getLayoutInflater().inflate(R.layout.call_number_country_item, null);
            // The item is added to the list before the rest of its setup so any dial-code children
            // appended in the loop below land right after it.
            ObjectItem objectItem = new CustomViewObjectItem(country, view1);
            objectItems.add(objectItem);
            ImageView flag = view1.findViewById(R.id.flag);
            // A null or empty flag URL hides the image instead of handing Glide something it
            // cannot load.
            if (country.getFlag() == null || country.getFlag().isEmpty()) {
                flag.setVisibility(View.GONE);
            } else {
                // Disk caching and memory caching are both turned off, so each flag is fetched
                // from its source every time the list is built.
                Glide.with(activity)
                        .load(country.getFlag())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .into(flag);
            }

            // Only the parent reference is copied here; the header state comes separately from
            // isParent, which sortCountries sets.
            if (country.getParent() != null)
                objectItem.parent = country.getParent();

            // Unlike countryListToObjectItemList, a parent row stays clickable here; only the
            // dial-code array case below turns clickability off.
            if (country.isParent)
                objectItem.isParent = true;

            ((TextView) view1.findViewById(R.id.name)).setText(country.getName());

            // When the dial code is null or empty the dial TextView keeps whatever text the layout
            // gives it.
            TextView dialTV = view1.findViewById(R.id.dial);
            if (country.getDialCode() != null) {
                if (!country.getDialCode().isEmpty()) {
                    // A leading "[" is the only test used to tell a JSON array of codes from a
                    // single code string.
                    if (country.getDialCode().startsWith("[")) {
                        // Gson parses into a raw List and each element is then used as a String in
                        // the loop.
                        List<String> dialCodes = new Gson().fromJson(country.getDialCode(), List.class);
                        // The country row itself becomes unselectable, so only the per-code rows
                        // below can be picked.
                        objectItem.isClickable = false;
                        for (String dialCode : dialCodes) {
                            // The synthetic child copies flag and abbreviation from its country;
                            // its dial code stays unset and the code lives only in the name, which
                            // is why the selection listener in userPopup shows these items through
                            // toString rather than getDialCode.
                            Drzava drzava = new Drzava();
                            drzava.setFlag(country.getFlag());
                            drzava.setAbrCode(country.getAbrCode());
                            drzava.setName("+" + dialCode);
                            // These children are plain ObjectItem, not CustomViewObjectItem, and
                            // carry no row view; userPopup's selection listener uses that type
                            // difference to tell them apart. The country item is passed as the
                            // second constructor argument.
                            objectItems.add(new ObjectItem<>(drzava, objectItem));
                        }
                    } else {
                        dialTV.setText("+" + country.getDialCode());
                    }
                }
            }
        }
        return objectItems;
    }

    /**
     * Builds view-less picker items from a country list. Parent rows are made non-clickable
     * headers; every other item keeps its default clickability. Order is kept as given, so callers
     * pass the output of sortCountries when children must follow parents.
     */
    public static LinkedList<ObjectItem> countryListToObjectItemList(List<Drzava> countries) {
        LinkedList<ObjectItem> objectItems = new LinkedList<>();
        for (Drzava country : countries) {
            ObjectItem objectItem = new ObjectItem<Drzava>(country);
            if (country.getParent() != null) {
                objectItem.parent = country.getParent();
            }
            if (country.isParent) {
                objectItem.isClickable = false;
                objectItem.isParent = true;
            }
            objectItems.add(objectItem);
        }
        return objectItems;
    }

    /**
     * Collections.sort reorders the caller's list in place by Drzava's natural ordering before
     * anything else happens. The result is a new list: top-level countries in sorted order, each
     * followed by its children. A child whose parent cannot be found is silently left out of the
     * result.
     */
    public static List<Drzava> sortCountries(List<Drzava> drzave) {
        Collections.sort(drzave);
        // The size only presets capacity; the list starts empty and grows as rows are added.
        List<Drzava> sortedDrzave = new ArrayList<>(drzave.size());
        // Top-level countries go in first, in sorted order, so every possible parent is already in
        // place before any child is inserted.
        for (Drzava country : drzave) {
            if (country.getParent() == null) {
                sortedDrzave.add(country);
            }
        }
        // The loop walks every index of drzave from the last one down to 0. Child rows are
        // inserted directly after their parent, and because the walk
        // runs backwards, children that share a parent end up in ascending order beneath it.
        for (int i = drzave.size() - 1; i >= 0; i--) {
            // Indices refer to the already sorted drzave, which the parent lookup below also
            // depends on.
            Drzava country = drzave.get(i);
            if (country.getParent() != null) {
                try {
                    // The parent field is read as a 1-based position in the sorted list, not as a
                    // key: a parent of "3" selects drzave.get(2). A non-numeric value throws
                    // NumberFormatException and an out-of-range one IndexOutOfBoundsException;
                    // both are swallowed and the child is dropped.
                    Drzava parent = drzave.get(Integer.parseInt(country.getParent()) - 1);
                    // If the parent is not among the top-level rows, indexOf returns -1, get(-1)
                    // throws, and the child is dropped by the catch. Otherwise the parent is
                    // flagged so the item builders treat it as a header.
                    sortedDrzave.get(sortedDrzave.indexOf(parent)).isParent = true;
                    // Example: sorted children B then C under parent A. Walking backwards, C goes
                    // in right after A giving A, C; then B goes in right after A giving A, B, C.
                    sortedDrzave.add(sortedDrzave.indexOf(parent) + 1, country);
                } catch (Exception ignored) {
                }
            }
        }
        return sortedDrzave;
    }

    /**
     * With isPoslao_oglas true, shows a dialog offering login after an ad was sent; with false, it
     * hands off to userPopup, which sends a logged-out user straight to the verification screen.
     */
    public static void createLogInPopup(Activity activity, boolean isPoslao_oglas) {
        if (isPoslao_oglas) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ponudi_login_korisnika);
            // The window attributes are changed after setContentView so the full-width setting
            // applies to the dialog as laid out.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            Button otkazi_btn = dialog.findViewById(R.id.otkazi_btn);
            Button prijavi_se_btn = dialog.findViewById(R.id.prijavi_se_btn);
            TextView title = dialog.findViewById(R.id.title);
            TextView header = dialog.findViewById(R.id.header);
            if (isPoslao_oglas) {
                header.setText("Oglas uspješno poslat!");
            }
            title.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.prijavise_text));
            // Cancel only closes the dialog; nothing in the caches or navigation state is touched.
            otkazi_btn.setOnClickListener(v -> dialog.dismiss());
            // Before starting verification this clears the FragmentSetter and ActionBarManager
            // singletons and the two LocalCache entries; the offer dialog itself is not dismissed
            // here.
            prijavi_se_btn.setOnClickListener(v -> {
                FragmentSetter.clear();
                ActionBarManager.clear();
                // Both keys are set to null so the verification screen finds no leftover values
                // under them from an earlier attempt.
                LocalCache.getInstance().set2("brojTel", null);
                LocalCache.getInstance().set2("kod_edit", null);
                activity.startActivity(new Intent(activity, VerifikacijaNalogaActivity.class));
            });
            dialog.show();
        } else {
            userPopup(activity);
        }
    }

    /**
     * Defaults isPoslao_oglas to false, so every call through this overload goes to userPopup.
     */
    public static void createLogInPopup(Activity activity) {
        createLogInPopup(activity, false);
    }

    /**
     * Zero-based page of the update log currently shown. It also acts as the lock for
     * updateLogPopup, which refuses to open while it is not 0; it returns to 0 when the back
     * button reaches the first page or when nextLogImage runs past the last page.
     */
    static int currentIndex;

    /**
     * Moves the update log one page forward. On the last page it dismisses the dialog, runs onEnd
     * and resets currentIndex to 0, then still loads images[0] into the dismissed dialog's image
     * view. With three images the index goes 0, 1, 2, the label switches on 2, and the next tap
     * closes the log. The View parameter is not read.
     */
    public static void nextLogImage(final String[] images, final Dialog dialog, final Runnable onEnd, final Button previous, final Activity activity, final ImageView image, final Button next, final View v) {
        if (currentIndex == images.length - 1) {
            dialog.dismiss();
            onEnd.run();
            currentIndex = 0;
        } else {
            currentIndex += 1;
        }
        // Shown after every forward step, since from page 1 on there is always a page to go back
        // to.
        previous.setVisibility(View.VISIBLE);
        Utils.putImage(activity, images[currentIndex], image);
        // The closing label appears only on the last page; the back handler in updateLogPopup
        // restores the forward label.
        if (currentIndex == images.length - 1) {
            next.setText("ZATVORI");
        }
    }

    /**
     * Opens the update log only while currentIndex is 0, so a second call during a log in progress
     * returns without showing anything. images must hold at least one entry, as images[0] is read
     * unconditionally. The dialog cannot be cancelled by back or outside touch, so paging past the
     * last image is the only way out and the only way onEnd runs.
     */
    public static void updateLogPopup(final Activity activity, final String[] images, final Runnable onEnd) {
        if (currentIndex != 0) return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_log);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        currentIndex = 0;
        ImageView image = dialog.findViewById(R.id.image);
        Button next = dialog.findViewById(R.id.next);
        Button previous = dialog.findViewById(R.id.back);
        // UpdateLogNextClickListener receives the same arguments as nextLogImage except the
        // clicked view.
        next.setOnClickListener(new UpdateLogNextClickListener(images, dialog, onEnd, previous, activity, image, next));
        // Going back stops at page 0, always restores the forward label since the page left was
        // not the last one, and hides this button once the first page is reached. Its starting
        // visibility comes from the layout.
        previous.setOnClickListener(v -> {
            if (currentIndex == 0) return;
            currentIndex -= 1;
            Utils.putImage(activity, images[currentIndex], image);
            next.setText("SLEDEĆE");
            if (currentIndex == 0) {
                previous.setVisibility(View.GONE);
            }
        });

        // The first image is loaded here; later pages are loaded only by the next and back
        // handlers.
        Utils.putImage(activity, images[0], image);
        // For a single image the close label is set at once, so the first tap on next ends the
        // log.
        if (images.length == 1)
            next.setText("ZATVORI");
        dialog.show();
    }

    /**
     * The chosen date is delivered from the dismiss listener, so it fires on any dismissal,
     * including back press or outside touch, with whatever date the picker shows. DatePicker
     * months are 0-based and are shifted to 1-12: January reports 1. The dialog is returned so a
     * caller can close it, which also fires the callback.
     */
    public static Dialog createDatePickerPopup(Context activity, DateSelected dateSelected) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_picker_popup);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        Button potvrdi = dialog.findViewById(R.id.potvrdi);
        // Reading the picker inside the listener takes its values at dismiss time, not when the
        // dialog is built.
        dialog.setOnDismissListener(dialog1 -> dateSelected.onDateSelected(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        potvrdi.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * Same dismiss-driven delivery as createDatePickerPopup, with the picker in 24-hour mode. The
     * current hour and minute are passed in both pairs of callback parameters. Nothing is
     * returned, so only the confirm button, back press or outside touch can close it.
     */
    public static void createTimePickerPopup(Activity activity, TimeSelected dateSelected) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_popup);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        TimePicker timePicker = dialog.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(Boolean.TRUE);
        Button potvrdi = dialog.findViewById(R.id.potvrdi);
        dialog.setOnDismissListener(dialog1 -> dateSelected.onDateSelected(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
        potvrdi.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The button tap calls onClick without dismissing, leaving closing to the callback. A dismiss
     * then calls onClick again through the dismiss listener, and a back press calls it through the
     * cancel listener and then the dismiss listener, so the callback can run more than once per
     * dialog.
     */
    public static void okPopup(Activity activity, String text, String okBtnText, DialogClick onClick) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ok_layout);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        ((TextView) dialog.findViewById(R.id.text)).setText(text);
        Button button = dialog.findViewById(R.id.button);
        button.setText(okBtnText);
        button.setOnClickListener(view -> onClick.onClick(dialog));
        dialog.setOnDismissListener(dialog1 -> onClick.onClick(dialog));
        dialog.setOnCancelListener(dialog1 -> onClick.onClick(dialog));
        dialog.show();
    }

    /**
     * Shows a yes/no question as two radio-style rows and reports the choice through hasSelected.
     * The selection is kept only in the text views' alpha: 1 means chosen, .54 means not. Only the
     * "no" label is dimmed at start; the "yes" label starts at its layout alpha.
     */
    public static void askSyncOglasi(Activity activity, HasSelected hasSelected) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ask_sync_oglasi);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // When no info exists for the platform key, image and question keep their layout defaults.
        final SyncInfo syncInfo = SyncController.getInfoForPlatform("oglasi.me");
        if (syncInfo != null) {
            if (syncInfo.getImage() != null) {
                // The image is loaded through Utils.fetchSvg rather than Glide.
                Utils.fetchSvg(activity, syncInfo.getImage(), (ImageView) dialog.findViewById(R.id.image));
            }
            if (syncInfo.getQuestion() != null) {
                ((TextView) dialog.findViewById(R.id.question)).setText(syncInfo.getQuestion());
            }
        }
        ImageView yesIV = dialog.findViewById(R.id.yesIV);
        ImageView noIV = dialog.findViewById(R.id.noIV);
        TextView yesTV = dialog.findViewById(R.id.yesTV);
        TextView noTV = dialog.findViewById(R.id.noTV);
        noTV.setAlpha(.54F);
        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            yesIV.setImageDrawable(activity.getDrawable(R.drawable.radio_icon_checked));
            noIV.setImageDrawable(activity.getDrawable(R.drawable.radio_icon));
            yesTV.setAlpha(1F);
            noTV.setAlpha(.54F);
        });
        dialog.findViewById(R.id.no).setOnClickListener(v -> {
            noIV.setImageDrawable(activity.getDrawable(R.drawable.radio_icon_checked));
            yesIV.setImageDrawable(activity.getDrawable(R.drawable.radio_icon));
            noTV.setAlpha(1F);
            yesTV.setAlpha(.54F);
        });
        dialog.findViewById(R.id.continueBtn).setOnClickListener(v -> {
            // Exact float comparison holds because alpha is only ever set to the literals 1F and
            // .54F, so the answer is true only when "yes" was chosen or its layout alpha is
            // already 1.
            hasSelected.run(yesTV.getAlpha() == 1F);
            dialog.dismiss();
        });
        // With cancel turned off, the continue button is the only path in this code that closes
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Reuses the login-offer layout R.layout.dialog, so the accept action sits on the button with
     * id prijavi_se_btn and deny on otkazi_btn. Each callback runs before dismiss. Closing by back
     * press or outside touch calls neither callback.
     */
    public static void confirmPopup(Activity activity, String title, String desc, String prihvati_button_text, String otkazi_btn_text, ConfirmClick cb) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        ((TextView) dialog.findViewById(R.id.header)).setText(title);
        ((TextView) dialog.findViewById(R.id.title)).setText(desc);
        Button prihvati_button = dialog.findViewById(R.id.prijavi_se_btn);
        prihvati_button.setText(prihvati_button_text);
        Button otkazi_button = dialog.findViewById(R.id.otkazi_btn);
        otkazi_button.setText(otkazi_btn_text);
        otkazi_button.setOnClickListener(v -> {
            cb.onDeny();
            dialog.dismiss();
        });
        prihvati_button.setOnClickListener(v -> {
            cb.onConfirm();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows the dialog at once, empty, and adds one row per category when the package's category
     * list arrives from PackageCategoryController. On error the list simply stays empty.
     */
    public static void packageLimits(int packageId, Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.package_limit_layout);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        LinearLayout layout = dialog.findViewById(R.id.layout);
        dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
        PackageCategoryController.ucitajListuKategorijaPoPaketu(packageId, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                // The response is cast without a check, so the controller must deliver a
                // PackageCategoryResponse here.
                PackageCategoryResponse response = (PackageCategoryResponse) object;
                // Rows are inflated from the application context, not the activity.
                LayoutInflater li = LayoutInflater.from(activity.getApplicationContext());
                for (PackageCategoryResponse.PackageCategory packageCategory : response.getResults()) {
                    if (packageCategory == null) continue;
                    try {
                        // Only subcategories that are online are listed: null categories,
                        // categories with no parent and offline categories are skipped.
                        if (packageCategory.getCategory() == null || packageCategory.getCategory().getParent() == null || !packageCategory.getCategory().isOnline())
                            continue;
                        View v = li.inflate(R.layout.package_limit_layout_item, null);
                        ((TextView) v.findViewById(R.id.categoryTV)).setText(packageCategory.getCategory().getTitle());
                        ((TextView) v.findViewById(R.id.limitTV)).setText(String.valueOf(packageCategory.getAdLimit()));
                        layout.addView(v);
                    } catch (Exception e) {
                        continue;
                    }

                }

            }

            @Override
            public void onError() {

            }
        });
        dialog.show();
    }

    /**
     * Reuses the R.layout.dialog layout with its buttons relabelled as close and call. The call
     * button opens the dialer prefilled with a fixed number; ACTION_DIAL lets the user place the
     * call and needs no call permission. The dialog stays open after the dialer starts.
     */
    public static void paketIstekao(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        Button otkazi_btn = dialog.findViewById(R.id.otkazi_btn);
        Button prijavi_se_btn = dialog.findViewById(R.id.prijavi_se_btn);
        TextView title = dialog.findViewById(R.id.title);
        TextView header = dialog.findViewById(R.id.header);
        otkazi_btn.setText("Zatvori");
        prijavi_se_btn.setText("Pozovi broj");
        title.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.istekao_neaktivan_paket));
        header.setText("Aktivirajte paket!");
        otkazi_btn.setOnClickListener(v -> dialog.dismiss());
        prijavi_se_btn.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:+382 00 000 000"));
            activity.startActivity(intent);
        });
        dialog.show();
    }

    /**
     * Run when the promo popup closes through its close button or after the payment link has been
     * opened.
     */
    public interface Call {
        void call();
    }

    /**
     * Unwraps the ad code; a null ad or a null code both end up as a null code in the popup.
     */
    public static void promoSuccessPopup(OglasPaidFree ad_code, Listing packageListing, String phone, Activity activity, Call call) {
        promoSuccessPopup(ad_code == null || ad_code.getCode() == null ? null : ad_code.getCode(), packageListing, phone, activity, call);
    }

    /**
     * Each flag blocks a second popup of its kind; the dismiss and cancel listeners clear them,
     * and the register and login paths also clear isUserPopupOpen directly.
     */
    private static boolean isPromoPopupOpen = false, isUserPopupOpen = false;

    /**
     * Ignores the call while a promo popup is already open or when activity is null. The dialog
     * cannot be cancelled; it closes through the close button or once a payment link has been
     * created. The price from Utils.parseDouble appears in the online and offline fields and in
     * the pay button label.
     */
    public static void promoSuccessPopup(String ad_code, Listing packageListing, String phone, Activity activity, Call call) {
        if (!isPromoPopupOpen && activity != null) {
            isPromoPopupOpen = true;
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Here the full-width attributes are applied before setContentView, the reverse of the
            // other dialogs in this class.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setContentView(R.layout.dialog_promo_success);
            String price = Utils.parseDouble(packageListing.getPrice());
            ((TextView) dialog.findViewById(R.id.priceOnline)).setText(price + " EURA");
            ((TextView) dialog.findViewById(R.id.priceOffline)).setText(price + " EURA");
            ((TextView) dialog.findViewById(R.id.adCode)).setText(ad_code);
            dialog.findViewById(R.id.closePopup).setOnClickListener(v -> {
                if (call != null) call.call();
                dialog.dismiss();
            });

            Button payOnlineBTN = dialog.findViewById(R.id.payOnlineButton);
            payOnlineBTN.setText("PLATI KARTICOM - " + price + " EURA");
            // Payment metadata is a list of "key_value" strings: phone "123", package "P" and ad
            // code "A1" give phone_123, packageName_P and adCode_A1; the ad code entry is left out
            // when there is none.
            payOnlineBTN.setOnClickListener(v -> {
                List<String> meta = new ArrayList<>();
                meta.add("phone_" + phone);
                meta.add("packageName_" + packageListing.getName());
                if (ad_code != null)
                    meta.add("adCode_" + ad_code);
                // The reference is the current epoch milliseconds with the package name appended,
                // e.g. 12345 and "P" give "12345P". A successful response's toString is opened as
                // a URL in the web view fragment, then the popup closes. On error nothing happens
                // and the popup stays open.
                TransferController.createLink(new CreateLinkRequest(packageListing.getPrice(), System.currentTimeMillis() + packageListing.getName(), meta), new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {
                        FragmentSetter.getInstance(activity).setWebViewFragment(object.toString());
                        if (call != null) call.call();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError() {

                    }
                });
            });

            Button screenshot = dialog.findViewById(R.id.screenshot);
            // Captures the dialog's window and saves it as PNG under Pictures/CarAds in external
            // storage, named after the ad code. The button is greyed and made unclickable after
            // the first tap, so each popup saves at most one screenshot. Any failure is logged and
            // the popup stays as it is.
            screenshot.setOnClickListener(v -> {
                try {
                    Bitmap bitmap = takeScreenshot(dialog.getWindow().getDecorView().getRootView());
                    // A null ad code gives the base name "Uplata-".
                    String filename = "Uplata-" + (ad_code == null ? "" : ad_code);
                    screenshot.setClickable(false);
                    if (activity != null) {
                        screenshot.setBackground(activity.getDrawable(R.drawable.gray_btn_normal));
                    }
                    String path = Environment.getExternalStorageDirectory().toString();
                    File file = new File(path);
                    File file1 = new File(path + File.separator + "Pictures");
                    File file2 = new File(path + File.separator + "Pictures" + File.separator + "CarAds");
                    // Each level of the path is created separately if it is missing before the
                    // file is written.
                    if (!file.exists()) file.mkdirs();
                    if (!file1.exists()) file1.mkdirs();
                    if (!file2.exists()) file2.mkdirs();
                    String savedPath;
                    // An existing file is never overwritten; a numbered name is chosen instead.
                    if (new File(path + File.separator + "Pictures" + File.separator + "CarAds" + File.separator + filename + ".png").exists()) {
                        // find the first free numbered file name
                        int i = 1;
                        // If Uplata-A1.png and Uplata-A1-1.png exist, i stops at 2 and the image
                        // is saved as Uplata-A1-2.png.
                        while (new File(path + File.separator + "Pictures" + File.separator + "CarAds" + File.separator + filename + "-" + i + ".png").exists())
                            i++;
                        FileManager.savePNGImage(path + File.separator + "Pictures" + File.separator + "CarAds", filename + "-" + i + ".png", bitmap);
                        savedPath = path + File.separator + "Pictures" + File.separator + "CarAds" + File.separator + filename + "-" + i + ".png";
                    } else {
                        FileManager.savePNGImage(path + File.separator + "Pictures" + File.separator + "CarAds", filename + ".png", bitmap);
                        savedPath = path + File.separator + "Pictures" + File.separator + "CarAds" + File.separator + filename + ".png";
                    }

                    // The bitmap is recycled right after the save call returns, so savePNGImage
                    // must be finished with it by then.
                    bitmap.recycle();
                    ToastManager.showToast(activity.getString(R.string.sacuvan_screenshot));
                    // Scanning the new file lets the media store index it; a null MIME type leaves
                    // the scanner to infer it from the file extension.
                    MediaScannerConnection.scanFile(activity, new String[]{savedPath}, new String[]{null}, (s, uri) -> {
                    });
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            });
            // Both listeners clear the flag so the next promoSuccessPopup call can open again.
            dialog.setOnDismissListener(dialog1 -> isPromoPopupOpen = false);
            dialog.setOnCancelListener(dialog1 -> isPromoPopupOpen = false);
            dialog.show();
        }
    }

    /**
     * Renders the view through its drawing cache; Bitmap.createBitmap is called while the cache is
     * still enabled, before it is turned off again.
     */
    private static Bitmap takeScreenshot(View rootView) {
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Receives the yes/no answer from askSyncOglasi, true for yes.
     */
    public interface HasSelected {
        void run(boolean selected);
    }

    /**
     * month is 1-12 here, already shifted from the picker's 0-based value.
     */
    public interface DateSelected {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * Called from createTimePickerPopup with the same hour and minute in both pairs.
     */
    public interface TimeSelected {
        void onDateSelected(int hour, int minute, int selectedHour, int selectedMinute);
    }

    /**
     * Gets the dialog so the callback can dismiss it itself.
     */
    public interface DialogClick {
        void onClick(Dialog dialog);
    }

    /**
     * One of the two runs per button tap; closing the dialog by other means calls neither.
     */
    public interface ConfirmClick {
        void onConfirm();

        void onDeny();
    }

    /**
     * Clears the two LocalCache entries and opens the verification screen; unlike the offer
     * dialog's login button, it leaves FragmentSetter and ActionBarManager as they are.
     */
    public static void login(Activity activity) {
        LocalCache.getInstance().set2("brojTel", null);
        LocalCache.getInstance().set2("kod_edit", null);
        activity.startActivity(new Intent(activity, VerifikacijaNalogaActivity.class));
    }

    /**
     * Shows the account menu. It returns at once if the menu is already open, and sends a user who
     * is not logged in to login() without opening any dialog. For a logged-in user it fills name,
     * counters and badges from StorageManager and wires each row to open a fragment through
     * FragmentSetter and close the menu.
     */
    public static void userPopup(Activity activity) {
        if (isUserPopupOpen) return;
        if (!StorageManager.getInstance().isUserLoggedIn()) {
            login(activity);
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.user_popup_layout);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        LinearLayout loggedIn = dialog.findViewById(R.id.loggedIn), notLoggedIn = dialog.findViewById(R.id.notLoggedIn);
        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        PopupTextView callNumber = dialog.findViewById(R.id.callNumber);
        ImageView flag = dialog.findViewById(R.id.countryFlag);
        // The listeners are attached before the flag is raised and the dialog shown, so any later
        // dismissal clears the flag.
        dialog.setOnDismissListener(dialog1 -> isUserPopupOpen = false);
        dialog.setOnCancelListener(dialog1 -> isUserPopupOpen = false);
        isUserPopupOpen = true;
        closeIcon.setOnClickListener(v -> dialog.dismiss());
        // The dialog is shown before its rows are filled; the views already exist from
        // setContentView, so the findViewById calls below still work.
        dialog.show();
        if (StorageManager.getInstance().isUserLoggedIn()) {
            loggedIn.setVisibility(View.VISIBLE);

            //------------------------------Show user info
            TextView userNameTV = dialog.findViewById(R.id.user_name);
            TextView userUsernameTV = dialog.findViewById(R.id.user_username);
            userNameTV.setText(StorageManager.getInstance().getUserData().getName());
            userUsernameTV.setText(StorageManager.getInstance().getUserData().getUsername());

            RelativeLayout partneriRelativeLayout = dialog.findViewById(R.id.partneri_relative);
            RelativeLayout garazaRelativeLayout = dialog.findViewById(R.id.garaza_relative);
            RelativeLayout mojiOglasiRelativeLayout = dialog.findViewById(R.id.moji_oglasi_relative);
            RelativeLayout mojPaketRelativeLayout = dialog.findViewById(R.id.moj_paket_relative);
            RelativeLayout aktivniDodaciRelativeLayout = dialog.findViewById(R.id.aktivni_dodaci_relative);
            RelativeLayout sacuvaniOglasiRelativeLayout = dialog.findViewById(R.id.sacuvani_oglasi_relative);
            RelativeLayout marketingRelativeLayout = dialog.findViewById(R.id.marketing_relative);
            RelativeLayout sacuvaniProfiliRelativeLayout = dialog.findViewById(R.id.sacuvani_profili_relative);
            RelativeLayout sacuvanePretrageRelativeLayout = dialog.findViewById(R.id.sacuvani_pretrage_relative);
            RelativeLayout mojProfilRelativeLayout = dialog.findViewById(R.id.moj_profil_relative);

            RelativeLayout notificationRelativeLayout = dialog.findViewById(R.id.notifications_relative);
            RelativeLayout mojePorukeRelativeLayout = dialog.findViewById(R.id.moje_poruke_relative);

            LinearLayout osnovne_info_linear_holder = dialog.findViewById(R.id.osnovne_info_linear_holder);
            LinearLayout osnovne_info_linear = dialog.findViewById(R.id.osnovne_info_linear);
            LinearLayout adresa_stanovanja_linear = dialog.findViewById(R.id.adresa_stanovanja_linear);
            LinearLayout kontakt_podaci_linear = dialog.findViewById(R.id.kontakt_podaci_linear);
            LinearLayout promjena_sifre_linear = dialog.findViewById(R.id.promjena_sifre_linear);

            LinearLayout podesavanja_linear = dialog.findViewById(R.id.podesavanja_linear);
            RelativeLayout izloguj_se_relative = dialog.findViewById(R.id.izloguj_se_relative);
            RelativeLayout tehnickiPregled = dialog.findViewById(R.id.tehnickiPregled);
            TextView partneriBubble = dialog.findViewById(R.id.bubble_notifikacija_partneri);
            TextView bubble_notifikacija_garaza = dialog.findViewById(R.id.bubble_notifikacija_garaza);
            TextView bubble_notifikacija_moji_oglasi = dialog.findViewById(R.id.bubble_notifikacija_moji_oglasi);
            TextView bubble_notifikacija_notifications = dialog.findViewById(R.id.bubble_notifikacija_notifications);
            TextView bubble_notifikacija_moje_poruke = dialog.findViewById(R.id.bubble_notifikacija_moje_poruke);
            TextView sacuvanioglasibubble = dialog.findViewById(R.id.sacuvani_oglasi_bubble);
            TextView sacuvaniprofilibubble = dialog.findViewById(R.id.sacuvani_profili_bubble);
            TextView sacuvanepretrage_bubble = dialog.findViewById(R.id.sacuvane_pretrage_bubble);
            TextView moj_paket_bubble = dialog.findViewById(R.id.moj_paket_bubble);
            TextView aktivniDodaciBubble = dialog.findViewById(R.id.aktivni_dodaci_bubble);

            TextView izlogujSeNaslov = dialog.findViewById(R.id.izloguj_se_naslov);
            // Whether the profile subsection is expanded survives between menu openings via
            // StorageManager; the arrow is rotated 0 degrees when open and 90 when closed.
            if (StorageManager.getInstance().isInfoLayoutOpen()) {
                osnovne_info_linear_holder.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.bubble_notifikacija2222).setRotation(0f);
            }

            notificationRelativeLayout.setOnClickListener(v -> {
                FragmentSetter.getInstance(activity).setNotificationsFragment();
                dialog.dismiss();
            });

            mojePorukeRelativeLayout.setOnClickListener(v -> {
                FragmentSetter.getInstance(activity).setChatListFragment();
                dialog.dismiss();
            });

            dialog.findViewById(R.id.promo_online_relative).setOnClickListener(v -> {
                FragmentSetter.getInstance(activity).setPromoOnlineFragment();
                dialog.dismiss();
            });

            tehnickiPregled.setOnClickListener(v -> {
                FragmentSetter.getInstance(activity).setTehnickiPregledFragment();
                dialog.dismiss();
            });

            partneriRelativeLayout.setOnClickListener(v -> {
                FragmentSetter.getInstance(activity).setPartneriFragment();
                dialog.dismiss();
            });

            garazaRelativeLayout.setOnClickListener(v -> {
                FragmentSetter.getInstance(activity).setGarazaFragment();
                dialog.dismiss();
            });

            // The garage row is hidden when the user's type does not allow the garage.
            if (!StorageManager.getInstance().getUserData().getType().isVisibleGarage()) {
                garazaRelativeLayout.setVisibility(View.GONE);
            }

            // The partner badge defaults to the activate label and switches to the active label
            // with a green background once any active addon has the action label "rewardCard". The
            // inner catch skips addons with missing action data; the outer one covers a missing
            // addon list.
            partneriBubble.setText("AKTIVIRAJ");
            if (StorageManager.getInstance().isUserLoggedIn()) {
                try {
                    for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                        try {
                            if (addon.getAction().getLabel().equals("rewardCard")) {
                                partneriBubble.setText("AKTIVNA");
                                partneriBubble.setBackground(activity.getDrawable(R.drawable.zeleni_bubble_notifickacija_drawer));
                                break;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            // This row and the others below re-check login at tap time and fall back to
            // createLogInPopup; the menu is dismissed in both cases.
            mojiOglasiRelativeLayout.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setMojiOglasiFragment(null, false);
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            mojPaketRelativeLayout.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setMojPaketFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            aktivniDodaciRelativeLayout.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setAktivniDodaciFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            sacuvaniOglasiRelativeLayout.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setSacuvaniOglasiFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            sacuvaniProfiliRelativeLayout.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setSacuvaniProfiliFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            sacuvanePretrageRelativeLayout.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setSacuvanePretrageFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            // Toggles the profile subsection and arrow, then stores the new expanded state so the
            // next menu opens the same way.
            mojProfilRelativeLayout.setOnClickListener(v -> {
                if (osnovne_info_linear_holder.getVisibility() == View.VISIBLE) {
                    dialog.findViewById(R.id.bubble_notifikacija2222).setRotation(90f);
                    osnovne_info_linear_holder.setVisibility(View.GONE);
                } else {
                    dialog.findViewById(R.id.bubble_notifikacija2222).setRotation(0f);
                    osnovne_info_linear_holder.setVisibility(View.VISIBLE);
                }
                StorageManager.getInstance().setInfoLayoutOpen(osnovne_info_linear_holder.getVisibility() == View.VISIBLE);
            });

            // Counters are filled only when the drawer counters response exists, though the values
            // shown come from the user data and garage count. The garage badge reads "PARKIRAJ" at
            // 0, "1 VOZILO" at 1 and "3 VOZILA" at 3. The package badge reads the first package,
            // so the package list must not be empty.
            KorisnickiPodaciResponse response = StorageManager.getInstance().getDrawerProfileCounters();
            if (StorageManager.getInstance().isUserLoggedIn()) {
                if (response != null) {
                    bubble_notifikacija_garaza.setText(String.valueOf(StorageManager.getInstance().getGarageItemsCount() == 0 ? "PARKIRAJ" : StorageManager.getInstance().getGarageItemsCount() + (StorageManager.getInstance().getGarageItemsCount() == 1 ? " VOZILO" : " VOZILA")));
                    sacuvanioglasibubble.setText(String.valueOf(StorageManager.getInstance().getUserData().favoriteAds));
                    sacuvaniprofilibubble.setText(String.valueOf(StorageManager.getInstance().getUserData().favoriteUsers));
                    sacuvanepretrage_bubble.setText(String.valueOf(StorageManager.getInstance().getUserData().savedSearches));
                    bubble_notifikacija_moji_oglasi.setText(String.valueOf(StorageManager.getInstance().getUserData().userAds));
                    moj_paket_bubble.setText(StorageManager.getInstance().getUserData().getPackages().get(0).getName());
                    aktivniDodaciBubble.setText(String.valueOf(StorageManager.getInstance().getUserData().getActiveAddons().size()));
                }
            }

            Drawable drawable;
            // Counts unread notifications: three unread give "3" on a red badge, none gives "0" on
            // a grey one; a null or empty list also shows "0" in grey.
            if (StorageManager.getInstance().getNotifications() != null && !StorageManager.getInstance().getNotifications().isEmpty()) {
                int cunt = 0;
                for (Notification notification : StorageManager.getInstance().getNotifications()) {
                    if (!notification.isRead()) cunt++;
                }
                bubble_notifikacija_notifications.setText(String.valueOf(cunt));
                if (cunt != 0)
                    drawable = activity.getDrawable(R.drawable.crveni_bubble_notifickacija_drawer);
                else
                    drawable = activity.getDrawable(R.drawable.sivi_bubble_notifickacija_drawer);
            } else {
                bubble_notifikacija_notifications.setText("0");
                drawable = activity.getDrawable(R.drawable.sivi_bubble_notifickacija_drawer);
            }
            bubble_notifikacija_notifications.setBackground(drawable);

            if (StorageManager.getInstance().isUserLoggedIn()) {
                // The chat badge shows the unread message count kept by StorageManager.
                int count = StorageManager.getInstance().getUnreadCount();
                try {
                    bubble_notifikacija_moje_poruke.setText(String.valueOf(count));
                } catch (Exception exception) {
                    LogUtil.printExceptions(exception);
                }
            }

            promjena_sifre_linear.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setPromenaLozinkeFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            osnovne_info_linear.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setOsnovneInformacijeFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            adresa_stanovanja_linear.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setMojaAdresaFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            kontakt_podaci_linear.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    FragmentSetter.getInstance(activity).setKontaktPodaciFragment();
                } else {
                    createLogInPopup(activity);
                }
                dialog.dismiss();
            });

            podesavanja_linear.setOnClickListener(v -> {
                FragmentSetter.getInstance(activity).setPodesavanjaFragment();
                dialog.dismiss();
            });

            if (!StorageManager.getInstance().isUserLoggedIn())
                izlogujSeNaslov.setText("Uloguj se");

            // Logout asks for confirmation first. On confirm the menu closes, the server is asked
            // to drop the stored Firebase id without waiting for the answer, stored data and
            // navigation singletons are cleared, and SplashActivity starts in a new task. Outside
            // a logged-in state the row acts as a login entry instead.
            izloguj_se_relative.setOnClickListener(v -> {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    confirmPopup(activity, "Da li ste sigurni?", "Da li ste sigurni da želite da se izlogujete?", "Da", "Ne", new ConfirmClick() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            if (StorageManager.getInstance().getLastFirebaseId() != null) {
                                // The user id, token and Firebase id are read as arguments here,
                                // before clearAll below wipes them.
                                UserController.removeFirebaseId(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), StorageManager.getInstance().getLastFirebaseId(), new CallbackInterfaceResponse<Object>() {
                                    @Override
                                    public void getResponseObject(Object object) {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }
                            StorageManager.getInstance().clearAll();
                            StorageManager.getInstance().clearAll();
                            FragmentSetter.clear();
                            ActionBarManager.clear();
                            // NEW_TASK with CLEAR_TASK removes the current task's activities, so
                            // back cannot return to the logged-in screens; finish closes this
                            // activity as well.
                            Intent intent1 = new Intent(activity, SplashActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent1);
                            activity.finish();
                        }

                        @Override
                        public void onDeny() {

                        }
                    });
                } else {
                    dialog.dismiss();
                    FragmentSetter.clear();
                    ActionBarManager.clear();
                    LocalCache.getInstance().set2("brojTel", null);
                    LocalCache.getInstance().set2("kod_edit", null);
                    activity.startActivity(new Intent(activity, VerifikacijaNalogaActivity.class));
                }
            });

            // Resolves a Firebase dynamic link and, if it yields a URI, closes the menu and opens
            // that URI in the web view fragment; with no link or a failed lookup the menu stays
            // open.
            marketingRelativeLayout.setOnClickListener(v -> {
                FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse("https://links.example/marketing")).addOnSuccessListener(pendingDynamicLinkData -> {
                    if (pendingDynamicLinkData != null) {
                        Uri uri = pendingDynamicLinkData.getLink();
                        if (uri != null) {
                            dialog.dismiss();
                            FragmentSetter.getInstance(activity).setWebViewFragment(uri.toString());
                        }
                    }
                });
            });


        } else {
            // Login form for a user who is not logged in: phone number, password and a dial-code
            // picker.
            notLoggedIn.setVisibility(View.VISIBLE);
            EditText username = dialog.findViewById(R.id.username_edittext);
            EditText password = dialog.findViewById(R.id.password_edittext);
            TextView loginError = dialog.findViewById(R.id.loginError);
            ProgressBarManager progressDialogManager = new ProgressBarManager(activity);
            // Leading zeros are stripped from the number. setText fires the watcher again, so they
            // go one per pass: "00123" becomes "0123", then "123".
            username.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (s != null && !s.toString().isEmpty()) {
                            if (s.toString().startsWith("0")) {
                                username.setText(s.toString().substring(1));
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                    }
                }
            });

            // The dial-code list loads asynchronously, so the picker has no items until the
            // country response arrives; countries are sorted before the rows are built.
            RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    DrzavaResponse drzavaResponse = (DrzavaResponse) object;
                    callNumber.setItems(createCountryViews(sortCountries(drzavaResponse.getCountries()), activity));
                }

                @Override
                public void onError() {

                }
            });
            // Single selection that closes the picker once a country is chosen.
            callNumber.setMultiselect(false);

            callNumber.setCloseOnSelect(true);
            // Rows built by createCountryViews are CustomViewObjectItem and show "+" plus their
            // dial code; dial-code children are plain ObjectItem and show their toString. In both
            // branches the flag is hidden only for a null URL, while createCountryViews also hides
            // it for an empty one.
            callNumber.setOnItemSelectedListener((selectorView, item, position) -> {
                if (item instanceof CustomViewObjectItem) {
                    Drzava country = (Drzava) ((CustomViewObjectItem) item).object;
                    callNumber.setText("+" + country.getDialCode());
                    if (country.getFlag() == null) {
                        flag.setVisibility(View.GONE);
                    } else {
                        flag.setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(country.getFlag())
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .apply(RequestOptions.skipMemoryCacheOf(true))
                                .into(flag);
                    }
                } else {
                    Drzava country = (Drzava) item.item;
                    callNumber.setText(country.toString());
                    if (country.getFlag() == null) {
                        flag.setVisibility(View.GONE);
                    } else {
                        flag.setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(country.getFlag())
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .apply(RequestOptions.skipMemoryCacheOf(true))
                                .into(flag);
                    }
                }
            });

            Button loginButton = dialog.findViewById(R.id.login_button);
            // The flag is cleared directly before dismissing rather than waiting for the dismiss
            // listener, then verification starts with the two LocalCache entries cleared.
            dialog.findViewById(R.id.register_button).setOnClickListener(v -> {
                isUserPopupOpen = false;
                dialog.dismiss();
                LocalCache.getInstance().set2("brojTel", null);
                LocalCache.getInstance().set2("kod_edit", null);
                activity.startActivity(new Intent(activity, VerifikacijaNalogaActivity.class));
            });
            // The login request is sent only with a non-empty number and a password of at least 6
            // characters; otherwise a toast explains what is missing. The phone is the picker text
            // without its first character followed by the number: "+12" and "345" give "12345". An
            // empty picker text makes substring throw, which the outer catch logs.
            loginButton.setOnClickListener(v -> {
                try {
                    loginError.setVisibility(View.INVISIBLE);
                    if (username.getText() != null && username.getText().toString() != null && !username.getText().toString().isEmpty()) {
                        if (password.getText() != null && password.getText().toString() != null && !password.getText().toString().isEmpty()) {
                            if (password.getText().toString().length() >= 6) {
                                final String broj_telefona = username.getText().toString();
                                String dial_code = callNumber.getText().toString().substring(1);
                                PrijaviSeRequest prijaviSeRequest = new PrijaviSeRequest();
                                prijaviSeRequest.setPhone(dial_code + broj_telefona);
                                prijaviSeRequest.setPassword(password.getText().toString());

                                progressDialogManager.displayProgressDialogMessage("Šalju se podaci");
                                // The button is disabled while the request runs and re-enabled in
                                // both callbacks.
                                loginButton.setClickable(false);
                                ZdravoKorisnikUlogujSeApiController.getInstance().ulogujeSeCall(prijaviSeRequest, new CallbackInterfaceResponse() {
                                    @Override
                                    public void getResponseObject(Object object) {
                                        try {
                                            loginButton.setClickable(true);
                                            progressDialogManager.dismissProgressDialog();
                                            // A null response only restores the button and closes
                                            // the progress dialog; no message is shown.
                                            if (object != null) {
                                                PrijaviSeResponse prijaviSeResponse = (PrijaviSeResponse) object;
                                                // Three known server messages map to localized
                                                // strings; any other error text is shown as sent.
                                                // Each appears both as a toast and in the inline
                                                // error view.
                                                if (prijaviSeResponse.getError() != null) {
                                                    String error = prijaviSeResponse.getError();
                                                    if (error.equalsIgnoreCase("Invalid username or password!")) {
                                                        ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nesipravna_sifra));
                                                        loginError.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nesipravna_sifra));
                                                    } else if (error.equalsIgnoreCase("Invalid phone or password")) {
                                                        ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nesipravan_broj_sifra));
                                                        loginError.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nesipravan_broj_sifra));
                                                    } else if (error.equalsIgnoreCase("No authentication for user with given phone found!")) {
                                                        ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nepostojeci_broj));
                                                        loginError.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nepostojeci_broj));
                                                    } else {
                                                        ToastManager.showToast(error);
                                                        loginError.setText(error);
                                                    }
                                                    loginError.setVisibility(View.VISIBLE);
                                                } else {
                                                    //SUCCESSFUL LOGIN
                                                    Utils.hideSoftKeyboard(activity);
                                                    // On success the menu closes, stored data and
                                                    // navigation state are cleared, and the new token
                                                    // and user are saved afterwards so the clearing
                                                    // cannot erase them; the app then restarts from
                                                    // SplashActivity in a fresh task.
                                                    isUserPopupOpen = false;
                                                    dialog.dismiss();
                                                    StorageManager.getInstance().clearAll();
                                                    FragmentSetter.getInstance(activity).clearPopStack();
                                                    FragmentSetter.clear();
                                                    ActionBarManager.clear();
                                                    StorageManager.getInstance().clearAll();
                                                    StorageManager.getInstance().saveAccessToken(prijaviSeResponse.getToken());
                                                    StorageManager.getInstance().saveUserData(prijaviSeResponse.getUser());
                                                    Intent intent1 = new Intent(activity, SplashActivity.class);
                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    activity.startActivity(intent1);
                                                    activity.finish();
                                                }
                                            }
                                        } catch (Exception e) {
                                            LogUtil.printExceptions(e);
                                        }
                                    }

                                    // A failed request restores the progress dialog and button and
                                    // shows a generic retry toast; the form keeps its input.
                                    @Override
                                    public void onError() {
                                        progressDialogManager.dismissProgressDialog();
                                        loginButton.setClickable(true);
                                        ToastManager.showToast("Nije moguće izvršiti akciju. Molimo vas probajte ponovo");
                                    }
                                });
                            } else {
                                ToastManager.showToast("Lozinka mora biti najmanje 6 karaktera.");
                            }
                        } else {
                            ToastManager.showToast("Molimo vas da popunite sva polja.");
                        }
                    } else {
                        ToastManager.showToast("Molimo vas da popunite sva polja.");
                    }
                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }
            });
        }
    }
}

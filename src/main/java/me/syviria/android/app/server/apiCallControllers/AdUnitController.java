/*
 * Chooses and describes ad units for named ad positions, using the position map that
 * StorageManager holds. getUnitId picks one unit id for a position according to its distribution
 * type and a display counter supplied by the caller. getUnitIds lists every unit id, and
 * getUnitSizes turns the position's size strings into AdSize values. listUnits fetches the
 * position map from the server with Retrofit and hands it to a callback. It does not write the map
 * to StorageManager itself, so the lookups only see what has been stored elsewhere.
 */
package me.syviria.android.app.server.apiCallControllers;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.adunits.AdPosition;
import me.syviria.android.app.server.model.adunits.AdUnit;
import me.syviria.android.app.server.model.adunits.AdUnitResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdUnitController {

    public static String TAG = "AdUnitController";

    /**
     * Values of the position info's type string that getUnitId switches on; any other value is
     * handled as TYPE_REPEAT_LAST.
     */
    public static final String TYPE_RANDOM         = "random";
    public static final String TYPE_RANDOM_WEIGHT  = "randomWeight";
    public static final String TYPE_LOOP           = "loop";
    public static final String TYPE_LOOP_ONCE      = "loopOnce";
    public static final String TYPE_REPEAT_LAST    = "repeatLast";

    /**
     * Returns null when no positions are stored, the name is unknown, or the chosen strategy finds
     * no unit. numberOfDisplays selects the list position for the sequential types and is ignored
     * by the random ones.
     */
    public static String getUnitId(final String name, final int numberOfDisplays) {

        Map<String, AdPosition> adPositions = StorageManager.getInstance().getAdUnits();

        if (adPositions == null || adPositions.isEmpty()) return null;

        AdPosition adPosition = adPositions.get(name);
        if (adPosition == null) return null;

        // A missing position info or type is handled like an unknown type, since switching on a
        // null string throws.
        String distributionType = adPosition.getInfo() == null || adPosition.getInfo().getType() == null
                ? TYPE_REPEAT_LAST : adPosition.getInfo().getType();
        List<AdUnit> adUnits = null;

        switch (distributionType) {
            /*
             * Jedan od oglasa je nasumično odabran iz liste.
             */
            case TYPE_RANDOM:
                return getUnitIdRandom(adPosition.getUnits());

            /*
             * Jedan od oglasa je nasumično izabran iz liste
             * sa različitim porbabilitetima pojavljivanja oglasa.
             */
            case TYPE_RANDOM_WEIGHT:
                return getUnitIdRandomWeight(adPosition.getUnits());

            /*
             * Oglasi rotiraju sekvencijalnim odabirom. Svaki put kada se pojavi nov oglas
             * odabran je sledeći oglas u listi (ukoliko pomeraj u listi dodje do kraja
             * prelazi na početak liste).
             */
            case TYPE_LOOP:
                adUnits = adPosition.getUnits();
                return getUnitIdLoop(adUnits, numberOfDisplays);

            /*
             * Uvrštavanjem novog oglasa u držač, odabir se vrši sekvencijalno, kao i u
             * prethodnom slučaju, bez obzira da li je oglas za bilo koji razlog više
             * puta uvršten. Kada se prođe lista oglasa, ne odabira se više nijedan
             * oglas.
             */
            case TYPE_LOOP_ONCE:
                adUnits = adPosition.getUnits();
                return getUnitIdLoopOnce(adUnits, numberOfDisplays);

            /*
             * Oglasi rotiraju sekvencijalnim odabirom. Svaki put kada se pojavi nov oglas
             * odabran je sledeći oglas u listi (za razliku od ovog gore, last oglas ostaje).
             * Nepoznat tip se takođe obrađuje ovako.
             */
            case TYPE_REPEAT_LAST:
            default:
                adUnits = adPosition.getUnits();
                return getUnitIdRepeatLast(adUnits, numberOfDisplays);
        }
    }

    public static String getUnitIdRandom(final List<AdUnit> adUnits) {
        if (adUnits == null || adUnits.isEmpty()) return null;
        // Uniform pick: nextInt(size) gives 0 to size-1, e.g. 0, 1 or 2 for three units.
        double rand = new Random().nextInt(adUnits.size());
        return adUnits.get((int) rand).getUnitId();
    }

    public static String getUnitIdRandomWeight(final List<AdUnit> adUnits) {
        if (adUnits == null || adUnits.isEmpty()) return null;
        // Weights are read as shares of 1, and a draw in [0,1) is compared against running sums.
        // With weights 0.2, 0.5, 0.3 and a draw of 0.6, the first check fails (0.6 > 0.2) and the
        // second passes (0.6 <= 0.7), so the second unit wins.
        double odds = new Random().nextDouble();
        double prev_upper = 0;

        for (AdUnit adUnit : adUnits) {
            double currentProb = adUnit.getWeight();

            if (odds <= currentProb + prev_upper) {
                return adUnit.getUnitId();
            } else {
                prev_upper += currentProb;
            }
        }

        // Reached only when the weights sum to less than the draw, so any leftover probability
        // goes to the last unit.
        return adUnits.get(adUnits.size() - 1).getUnitId();
    }

    public static String getUnitIdLoop(final List<AdUnit> adUnits, final int numberOfDisplays) {
        if (adUnits == null || adUnits.isEmpty()) return null;
        // Wraps around: with three units, display 4 gives index 1. A negative count would give a
        // negative index and throw.
        return adUnits.get(numberOfDisplays % adUnits.size()).getUnitId();
    }

    public static String getUnitIdLoopOnce(final List<AdUnit> adUnits, final int numberOfDisplays) {
        if (adUnits == null || adUnits.isEmpty()) return null;
        // Each unit is shown once: with three units, displays 0 to 2 return units and 3 or more
        // return null.
        if (numberOfDisplays >= adUnits.size()) return null;
        return adUnits.get(numberOfDisplays).getUnitId();
    }

    public static String getUnitIdRepeatLast(final List<AdUnit> adUnits, final int numberOfDisplays) {
        if (adUnits == null || adUnits.isEmpty()) return null;
        // Clamps the index into 0..size-1, so with three units display 7 keeps returning the third
        // unit and a negative count returns the first.
        return adUnits.get(Math.max(Math.min(numberOfDisplays, adUnits.size() - 1), 0)).getUnitId();
    }

    /**
     * Returns an empty list, never null, when the positions, the name or its unit list is missing.
     * The ids keep the list order, and a unit's null id is added as is.
     */
    public static List<String> getUnitIds(final String name) {

        Map<String, AdPosition> adPositions = StorageManager.getInstance().getAdUnits();

        if (adPositions == null || adPositions.isEmpty()) return new ArrayList<>();

        AdPosition adPosition = adPositions.get(name);
        if (adPosition == null) return new ArrayList<>();

        List<AdUnit> adUnits = adPosition.getUnits();
        if (adUnits == null) return new ArrayList<>();

        List<String> ids = new ArrayList<>();
        for (AdUnit adUnit: adUnits) {
            ids.add(adUnit.getUnitId());
        }
        return ids;
    }

    /**
     * Returns null when no positions are stored, but Constants.AD_SIZES_1 when only this position
     * or its sizes are missing. Slots that cannot be converted stay null.
     */
    public static AdSize[] getUnitSizes(final String name) {

        Map<String, AdPosition> adPositions = StorageManager.getInstance().getAdUnits();

        if (adPositions == null || adPositions.isEmpty()) return null;

        AdPosition adPosition = adPositions.get(name);
        if (adPosition == null || adPosition.getInfo() == null || adPosition.getInfo().getSizes() == null || adPosition.getInfo().getSizes().length == 0) {
            return Constants.AD_SIZES_1;
        }

        AdSize[] adSizes = new AdSize[adPosition.getInfo().getSizes().length];

        for (int i = 0; i < adPosition.getInfo().getSizes().length; i++) {
            String adSize = adPosition.getInfo().getSizes()[i];
            // Strings with an x are custom sizes, e.g. "320x50" becomes new AdSize(320, 50); a
            // non-numeric part leaves the slot null.
            if (adSize.contains("x")) {
                String[] size = adSize.split("x");
                // A string with more or fewer than two parts, such as "320x50x2", stops the loop
                // and returns the array with the remaining slots still null.
                if (size.length != 2) return adSizes;
                try {
                    adSizes[i] = new AdSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                } catch (Exception e) { }
                continue;
            }
            // Named sizes map to the matching AdSize constants; any other name leaves its slot
            // null.
            switch (adSize) {
                case "BANNER":
                    adSizes[i] = AdSize.BANNER;
                    break;
                case "FLUID":
                    adSizes[i] = AdSize.FLUID;
                    break;
                case "FULL_BANNER":
                    adSizes[i] = AdSize.FULL_BANNER;
                    break;
                case "LARGE_BANNER":
                    adSizes[i] = AdSize.LARGE_BANNER;
                    break;
                case "MEDIUM_RECTANGLE":
                    adSizes[i] = AdSize.MEDIUM_RECTANGLE;
                    break;
                case "SMART_BANNER":
                    adSizes[i] = AdSize.SMART_BANNER;
                    break;
            }
        }

        return adSizes;
    }

    /**
     * Fetch the ad unit positions from the Server.
     */
    public static void listUnits(final CallbackInterfaceResponse<Map<String, AdPosition>> callback) {

        try {

            // Without connectivity only a toast is shown and the callback is never called, so
            // callers must not wait on it. The same holds when setup throws and the catch below
            // logs it.
            if (InternetManager.isInternetAvailable()) {

                RetrofitNetworkConfigurator.getInstance();
                Retrofit retrofit = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext());
                ApiService client = retrofit.create(ApiService.class);

                Call<AdUnitResponse> call = client.listUnits();

                APIHelper.enqueueWithRetry(call, 3, new Callback<AdUnitResponse>() {
                    @Override
                    public void onFailure(final Call<AdUnitResponse> call, final Throwable t) {
                        System.out.println("ERROR: ");
                        System.out.println(t);
                        // Every failure ends in callback.onError(). A cancelled call is also
                        // logged, and a NoConnectivityException also shows the no-internet toast.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                                    2,
                                    TAG,
                                    "getTransfer - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(
                                2,
                                TAG,
                                "getTransfer - onFailure  ",
                                t.getLocalizedMessage());

                        callback.onError();
                    }

                    @Override
                    public void onResponse(final Call<AdUnitResponse> call, final Response<AdUnitResponse> response) {
                        // An unsuccessful status, a null body or a body without units all report
                        // onError; only a non-null unit map reaches getResponseObject.
                        if(!response.isSuccessful() || response.body() == null) {
                            callback.onError();
                            return;
                        }

                        AdUnitResponse adUnitResponse = response.body();

                        if (adUnitResponse == null || adUnitResponse.getUnits() == null) {
                            callback.onError();
                            return;
                        }

                        callback.getResponseObject(adUnitResponse.getUnits());
                    }
                });

            } else ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));

        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                2,
                TAG,
                "getTransfer", ex
            );
        }

    }

}

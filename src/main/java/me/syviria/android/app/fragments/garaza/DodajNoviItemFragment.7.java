package me.syviria.android.app.fragments.garaza;

import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.ZahtevZaSmsController;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.util.LogUtil;
import okhttp3.RequestBody;

public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    private static Ad adForEditLocal;


    private Map<String, RequestBody> mapRequest;


    @BindView(R.id.nemaKodaTV) TextView nemaKodaTV;
    @BindView(R.id.posaljiPonovo) Button posaljiPonovo;
    @BindView(R.id.user_telefon) EditText user_telefon;


    int codeState;
    long codeType;
    boolean codeConfirmed;

    private void posaljiKod(String tel){
        // Once four refused attempts have been counted, nothing is sent and the button state is
        // left as it is.
        if(codeState > 3){
            return;
        }
        // The button is re-enabled first so that a refused attempt, which returns early, leaves it
        // usable.
        posaljiPonovo.setClickable(true);
        if(getActivity() != null){
            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
        }

        int korak = codeState;
        // The value copied from codeState is always overwritten. Only codeState 2 gets the longer
        // five-minute window.
        if(codeState == 2){
            korak = 5;
        }else{
            korak = 2;
        }
        // codeType holds the time of the last accepted send, in milliseconds. With codeState 2 the
        // wait is 5*60*1000 = 300000 ms, otherwise 120000 ms. For example, a send at T followed by
        // a tap at T+90s is refused. Because codeType starts at 0, the first call always passes.
        long vremeDo = (codeType + ((korak)*60*1000));
        if(vremeDo > System.currentTimeMillis()){
            // The toast text follows the same codeState test as korak, so the minutes it names
            // match the window just checked.
            showToastOnThread("Nije prošao "+(codeState == 2 ? "pet" : "dva" )+" minuta od poslednjeg pokušaja.");
            // In this variant the "no code" hint appears on the refusal made at codeState 3, which
            // is the last one before the cutoff.
            if(codeState == 3){
                nemaKodaTV.setVisibility(View.VISIBLE);
            }
            // codeState rises only on a refused attempt, never on a successful send. After four
            // refusals the guard at the top stops every further call.
            codeState++;
            return;
        }else{
            // Taking the timestamp before the request means a failed or rejected server call still
            // restarts the waiting window.
            codeType = System.currentTimeMillis();
        }


        // From here the button stays greyed and unclickable until a response with status 1 or -1
        // re-enables it. Statuses 0 and 2, errors and onError leave it disabled.
        if(getActivity() != null){
            posaljiPonovo.setBackground(getActivity().getDrawable(R.color.border_sivi));
        }
        posaljiPonovo.setClickable(false);
        try {
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                });
            }
        } catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(tel, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                // An error in the response is handled before the status is read, so an error body
                // never reaches the switch.
                if(((RegistrujSeResponse)object).getError() != null){
                    ToastManager.showToast("Kod nije poslat.");
                    codeConfirmed = false;
                    return;
                }
                int code = ((RegistrujSeResponse) object).getStatus();
                switch (code){
                    case 0:
                        ToastManager.showToast("Kod je poslat.");
                        break;
                    // Status 1 and -1 reopen both the button and the phone field so the user can
                    // change the number or try again.
                    case 1:
                        ToastManager.showToast("Broj se već koristi.");
                        posaljiPonovo.setClickable(true);
                        if(getActivity() != null) {
                            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                        user_telefon.setEnabled(true);
                        if(getActivity() != null) {
                            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                        }
                        codeConfirmed = false;
                        break;
                    case -1:
                        ToastManager.showToast("Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
                        posaljiPonovo.setClickable(true);
                        if(getActivity() != null) {
                            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                        user_telefon.setEnabled(true);
                        if(getActivity() != null) {
                            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                        }
                        codeConfirmed = false;
                        break;
                    case 2:
                        ToastManager.showToast("Kod je poslat.");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError() {
                ToastManager.showToast("Kod nije poslat.");
                codeConfirmed = false;
            }
        });
    }

    /**
     * These callbacks let the caller drive a countdown display. The two onTick overloads carry
     * either display text or a progress bar value.
     */
    interface TimerFunctions{
        void onTick(String ispis) ;
        void onTick(int progressBarValue)   ;
        void onFinish();

    }

    /**
     * This variant follows the same throttling rules as the other overload, but it works on the
     * views the caller passes in. It reads the result as an SmsResponse instead of a
     * RegistrujSeResponse.
     */
    private void posaljiKod(String tel, Button poslatiKod, TextView nemaKoda, TimerFunctions timerFunctions){
        if(codeState > 3){
            return;
        }
        poslatiKod.setClickable(true);
        if(getActivity() != null){
            poslatiKod.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
        }

        int korak = codeState;
        if(codeState == 2){

            korak = 5;
        }else{
            korak = 2;
        }
        long vremeDo = (codeType + ((korak)*60*1000));
        if(vremeDo > System.currentTimeMillis()){
            showToastOnThread("Nije prošao "+(codeState == 2 ? "pet" : "dva" )+" minuta od poslednjeg pokušaja.");
            // Here the "no code" hint appears one step earlier, on the refusal made at codeState
            // 2.
            if(codeState == 2){
                nemaKoda.setVisibility(View.VISIBLE);
            }
            codeState++;
            return;
        }else{
            codeType = System.currentTimeMillis();
        }


        if(getActivity() != null){
            poslatiKod.setBackground(getActivity().getDrawable(R.color.border_sivi));
        }
        poslatiKod.setClickable(false);
        try {
            if(getActivity() != null) {
                // The countdown starts at 60 on the UI thread as soon as the request is about to
                // go out, before any response arrives.
                getActivity().runOnUiThread(() -> {
                    timerFunctions.onTick(60);

                });
            }
        } catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(tel, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                // The response is cast without an error check, so the object must be an
                // SmsResponse. Any code outside 0, 1, 2 and -1 is ignored.
                int code = ((SmsResponse)object).getResponseCode();
                switch (code){
                    case 0:
                        ToastManager.showToast("Kod je poslat.");
                        break;
                    case 1:
                        ToastManager.showToast("Broj se već koristi.");
                        poslatiKod.setClickable(true);
                        if(getActivity() != null) {
                            poslatiKod.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                        // The phone field re-enabled here is always the fragment's bound field,
                        // whichever button was passed in.
                        user_telefon.setEnabled(true);
                        if(getActivity() != null) {
                            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                        }
                        codeConfirmed = false;
                        break;
                    case -1:
                        ToastManager.showToast("Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
                        poslatiKod.setClickable(true);
                        if(getActivity() != null) {
                            poslatiKod.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                        user_telefon.setEnabled(true);
                        if(getActivity() != null) {
                            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                        }
                        codeConfirmed = false;
                        break;
                    case 2:
                        ToastManager.showToast("Kod je poslat.");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError() {
                ToastManager.showToast("Kod nije poslat.");
                codeConfirmed = false;
            }
        });
    }


    /**
     * A null adForEditLocal means a new ad is being created. Otherwise the existing ad is updated
     * with the same request map.
     */
    private void posaljiPodatke() {
        try {
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                });
            }
        } catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        if(adForEditLocal == null){
            dodajOglas(mapRequest);
        }else{
           updateOglasa(mapRequest);
        }
    }

    /**
     * This prints DodajNoviOglasFragment.depend level by level, from key to value to type to the
     * list of specifications. A null or empty entry at any level is reported and skipped, so the
     * walk never dereferences null.
     */
    private void printDepend(){
        HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> dep = DodajNoviOglasFragment.depend;
        if (dep == null) {
            System.out.println("Depend is null!!");
            return;
        }
        if(dep.size() == 0){
            System.out.println("Depend size is 0!!");
            return;
        }
        for (Integer depend : dep.keySet()) {
            System.out.println("Depend Key: " + depend);
            HashMap<String, HashMap<String, List<Specification>>> dependentsOnValues = dep.get(depend);
            if (dependentsOnValues == null) {
                System.out.println("dependentsOnValues is Null For Key: " + depend);
                continue;
            }
            if(dependentsOnValues.size() == 0){
                System.out.println("dependentsOnValues Size is 0 For Key: "  + depend);
                continue;
            }
            System.out.println("dependentsOnValues size: " + dependentsOnValues.size());
            for (String value : dependentsOnValues.keySet()) {
                System.out.println("Value: " + value);
                HashMap<String, List<Specification>> typeSpec = dependentsOnValues.get(value);
                if (typeSpec == null) {
                    System.out.println("typeSpec is Null For Value: " + value);
                    continue;
                }
                if(typeSpec.size() == 0){
                    System.out.println("typeSpec Size is 0 For Value: "  + value);
                    continue;
                }
                System.out.println("typeSpec size: " + typeSpec.size());
                for (String type : typeSpec.keySet()) {
                    System.out.println("Type: " + type);
                    List<Specification> specifications = typeSpec.get(type);
                    if (specifications == null) {
                        System.out.println("specifications is Null For Type: " + type);
                        continue;
                    }
                    if(specifications.size() == 0){
                        System.out.println("specifications Size is 0 For Type: " + type);
                        continue;
                    }
                    System.out.println("specifications size: " + specifications.size());
                    for (Specification spec : specifications) {
                        System.out.println("Specification ID: " + spec.getId() + ", Title: " + spec.getTitle());
                    }
                }
            }
        }
    }


}

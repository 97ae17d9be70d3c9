/*
 * Builds a request form at runtime from a server category description, collects the answers and a
 * contact phone number, and submits them, asking for an SMS code first unless the user is logged
 * in and verified. onCreateView binds views, hides the add-ad parts in setLayout, then loads the
 * form by seo. Its callback, kreirajFormuDinamicki, fills filteri_container_linear through the
 * spinner and edit-text generators, whose models live in static maps on DodajNoviOglasFragment.
 * The submit button runs proveriSpakujPodatke, which reads those maps into mapRequest and either
 * posts it or opens the code dialog. A successful code check in that dialog posts the same map,
 * and onDestroyView clears the shared maps.
 */
package me.syviria.android.app.fragments.tehnickiPregled;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.EditTextDodajOglasGenerator;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.managers.ads.AdManager;
import me.syviria.android.app.server.apiCallControllers.FormController;
import me.syviria.android.app.server.apiCallControllers.ZahtevZaSmsController;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.SmsRequest;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAd;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAdMultiselect;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.tehnicki.ProveriKodResponse;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Reuses the add-ad screen layout, so several bound views exist here only to be hidden in
 * setLayout, and form rows are shared with DodajNoviOglasFragment's static registries.
 */
public class TehnickiPregledFragment extends Fragment {

	/**
	 * Source name passed to LogUtil.add when building, submitting or counting down fails.
	 */
	public static final String TAG = TehnickiPregledFragment.class.getSimpleName();

	/**
	 * All views below are bound by ButterKnife in onCreateView. If binding throws, onCreateView
	 * returns early, before setLayout or the form request can touch them.
	 */
	@BindView(R.id.main)
	LinearLayout main;
	@BindView(R.id.nazad)
	TextView nazad;
	@BindView(R.id.ponisti)
	TextView ponisti;
	@BindView(R.id.main_title)
	TextView main_title;
	/**
	 * These add-ad sections are hidden in setLayout and never filled by this form.
	 */
	@BindView(R.id.galleryPager)
	LinearLayout galleryPager;
	@BindView(R.id.kratka_duga_forma)
	LinearLayout kratka_duga_forma;
	@BindView(R.id.drugiKorakLL)
	LinearLayout drugiKorakLL;
	@BindView(R.id.novi_user_linear)
	LinearLayout novi_user_linear;
	@BindView(R.id.promo_paketi_linear)
	LinearLayout promo_paketi_linear;
	/**
	 * Container that receives every section title, the date/time blocks, both ad views and the
	 * submit button, and that is handed to the generators. The order of addView calls is therefore
	 * the on-screen order, except for the top ad, which is inserted at index 0.
	 */
	@BindView(R.id.filteri_container_linear)
	LinearLayout filteri_container_linear;
	@BindView(R.id.posalji_oglas_btn_loggedIn)
	Button posalji_oglas_btn_loggedIn;
	@BindView(R.id.title)
	RelativeLayout title;

	/**
	 * Obtained from the system service. Rows are inflated with a null parent, so their roots come
	 * back without LayoutParams, which is why later code checks for null params.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Set at the start of kreirajFormuDinamicki. proveriSpakujPodatke reads its category id for
	 * the "form" part; the submit button that calls it is only added after this assignment.
	 */
	private CategoryResponse categoryResponse;
	/**
	 * Holds SpecificationsAddAd and SpecificationsAddAdMultiselect entries for one submit. It is
	 * cleared at the start of proveriSpakujPodatke, so repeated taps do not pile up entries.
	 */
	private List<Object> specifikacije = new ArrayList<>();
	private ProgressBarManager progressBarManager;
	/**
	 * Multipart parts keyed by server field name. proveriSpakujPodatke builds them, and the
	 * code-check callback in openPhoneDialog may send them later, so nothing may clear the map
	 * between those two steps.
	 */
	private Map<String, RequestBody> mapRequest = new HashMap<>();
	/**
	 * Kept as fields so each watcher can detach and reattach itself while it rewrites its own
	 * field's text.
	 */
	TextWatcher phoneTextWatcher = null;
	TextWatcher phone2TextWatcher = null;

	/**
	 * Time in milliseconds of the last send that passed the throttle in posaljiKod. Zero means
	 * nothing was sent yet, so the first check always passes, because any current time exceeds a
	 * two-minute window counted from 0.
	 */
	long lastSmsTime = 0;
	/**
	 * Counts only sends refused by the throttle in posaljiKod. Once it exceeds 3, posaljiKod
	 * returns at once, and the change-number link resets it to 0.
	 */
	int smsAttempts = 0;
	/**
	 * Receives the raw remaining milliseconds from pokreniBrojac's onTick(int), despite its name.
	 * The change-number link compares it against 60000.
	 */
	int seconds = 0;
	private String seo;
	boolean smsInProgress = false;
	/**
	 * Starts as the logged-in state and becomes true after the server accepts a code. Submit skips
	 * the SMS dialog only when this flag and the logged-in state are both true.
	 */
	boolean codeVerified = false;
	EditText phoneEditText;
	EditText phone2EditText;
	private Dialog kodDialog;
	/**
	 * The last six-character code the user entered. It is cleared by the change-number link.
	 * Inside openPhoneDialog a local EditText with the same name shadows it, so that method uses
	 * TehnickiPregledFragment.this.kod.
	 */
	private Editable kod;
	/**
	 * One entry per date/time row made by kreirajDatumVremePolje. Whether it is empty decides
	 * which row gets the mandatory star, and on submit all entries are joined into one
	 * specification value.
	 */
	private List<TehnickiPregledFragment.DateTime> dateTimeList = new ArrayList<>();

	/**
	 * The most recent timer from pokreniBrojac. The change-number link cancels it.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Registered on the application context once the SMS Retriever starts. openPhoneDialog binds a
	 * listener to it that types a received code into the dialog.
	 */
	private MessageReceiver messageReceiver;

	/**
	 * Without a seo argument, onCreateView falls back to "forma-tehnicki", which also turns on the
	 * top and bottom ads.
	 */
	public static TehnickiPregledFragment newInstance() {
		TehnickiPregledFragment fragment = new TehnickiPregledFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * seo selects which form the server returns. Ads are added only when it equals
	 * "forma-tehnicki".
	 */
	public static TehnickiPregledFragment newInstance(String seo) {
		TehnickiPregledFragment fragment = new TehnickiPregledFragment();
		Bundle args = new Bundle();
		args.putString("seo", seo);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dodaj_novi_oglas, container, false);
		layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		progressBarManager = new ProgressBarManager(getActivity());

		// The SMS Retriever client is started first, and the receiver is registered only in its
		// success callback, for SMS_RETRIEVED_ACTION. The activity check covers a fragment that
		// detached before the task finished. Any failure is only logged, so the form still works
		// and the code can be typed by hand.
		messageReceiver = new MessageReceiver();
		try {
			Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();
			task.addOnSuccessListener(aVoid -> {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
				if (getActivity() != null) {
					getActivity().getApplicationContext()
							.registerReceiver(messageReceiver, intentFilter);
				}
			});
			task.addOnFailureListener(e -> {
				LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
						.printException(e);
			});
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
					.printException(e);
			CrashlyticsReport.log(Log.ERROR, "Sms Retriever Verifikacija", "Error Happened");
			CrashlyticsReport.logException(e);
		}

		try {
			// Binding must succeed before setLayout or the form callback touch any view. On
			// failure the bare layout is returned and the form is never requested.
			ButterKnife.bind(this, rootView);
		} catch (Exception e) {
			System.out.println("ListaSlikaFragment onCreateView");
			LogUtil.getInstance(getActivity()).printException(e);
			return rootView;
		}

		codeVerified = StorageManager.getInstance().isUserLoggedIn();

		// Arguments are read without a null check, so the fragment must be created through one of
		// the newInstance factories, which always set a Bundle.
		Bundle bundle = getArguments();
		seo = bundle.getString("seo", "forma-tehnicki");

		// Runs after seo is read because it decides whether to insert the top ad, and before the
		// form arrives so that ad stays above every form row.
		setLayout();

		// The form loads asynchronously, and success hands the response to kreirajFormuDinamicki.
		// onError does nothing, so on failure no rows, phone field or submit button are built.
		FormController.ucitajFormuApiCall(seo, new CallbackInterfaceResponse() {
			@Override
			public void getResponseObject(Object object) {
				kreirajFormuDinamicki((CategoryResponse) object);
			}

			@Override
			public void onError() {
			}
		});

		// Resets LocalCache's ad-image list to a new empty list when the screen opens.
		LocalCache.getInstance().setAdImages(new LinkedList<>());

		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// These registries are static on DodajNoviOglasFragment and outlive this fragment.
		// Clearing them here keeps this form's models out of the next screen that fills them, and
		// the generator state is cleared as well.
		DodajNoviOglasFragment.spinnersList.clear();
		DodajNoviOglasFragment.dependSpinnersList.clear();
		DodajNoviOglasFragment.editTextList.clear();
		DodajNoviOglasFragment.dependEditTextList.clear();
		DodajNoviOglasFragment.checkBoxList.clear();
		dateTimeList.clear();
		SpinnerDodajOglasGenerator.clear();
		super.onDestroyView();
	}

	/**
	 * Builds a centred black note whose label prefix is bold, with 20 dp top and bottom margins
	 * and 5 dp side margins. At density 2.0 that gives 40 px and 10 px, and the note is appended
	 * to the form container.
	 */
	private void addTextView() {
		TextView napomenaTextView = new TextView(getActivity());
		String napomena = getActivity().getString(R.string.napomena);
		String text = napomena + ": " + getActivity().getString(R.string.tehnickiNapomena);
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
		// The bold span covers only the label. For a label of 8 characters, characters 0 to 7 are
		// bold and the ": " separator plus the note text stay regular.
		stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, napomena.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		napomenaTextView.setText(stringBuilder);
		napomenaTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		napomenaTextView.setTextColor(Color.BLACK);
		napomenaTextView.setTypeface(
				Typeface.createFromAsset(getActivity().getAssets(), "fonts/open_sans_regular.ttf"));
		napomenaTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) napomenaTextView
				.getLayoutParams();
		// A TextView that has not been attached yet has no LayoutParams, so a MATCH_PARENT by
		// WRAP_CONTENT set is created here.
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		float density = displayMetrics.density;
		int verticalMargin = (int) (20 * density);
		int horizontalMargin = (int) (density * 5);
		layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
		napomenaTextView.setLayoutParams(layoutParams);
		filteri_container_linear.addView(napomenaTextView);
	}

	/**
	 * Turns each server Field into UI by its type: spinners for brand, product, condition, service
	 * and serviceType, edit texts for equipment and title, composite sections for geo and
	 * priceAndDescription, and specification fields by their own subtype. After the fields it
	 * always appends the contact phone section and the submit button.
	 */
	private void kreirajFormuDinamicki(CategoryResponse categoryResponse) {
		// The generators keep state between builds, so they are reset before a new response is
		// rendered.
		SpinnerDodajOglasGenerator.clear();
		EditTextDodajOglasGenerator.clear();

		this.categoryResponse = categoryResponse;

		try {
			// Without a category neither the title nor any field is built, and control goes
			// straight to the contact section.
			if (categoryResponse.getCategory() != null) {
				main_title.setText(categoryResponse.getCategory().getTitle());
			}
			if (categoryResponse.getCategory() != null) {
				if (categoryResponse.getCategory().getFields() != null) {
					if (!categoryResponse.getCategory().getFields().isEmpty()) {
						// Each field has its own try block, so a field that throws, for example on
						// a null type or specification, is logged and skipped while the others
						// still render.
						for (Field field : categoryResponse.getCategory().getFields()) {
							try {
								// Fields carry their category id into the generators, which only
								// receive the Field itself.
								field.setCategoryId(categoryResponse.getCategory().getId());

								// date_from_to_time fields fall through every branch and render
								// nothing.
								if (!field.getType().equalsIgnoreCase("date_from_to_time")) {

									// brand becomes required when the category's required options
									// contain "Brand", and product when they contain "Model".
									// Otherwise both keep the required flag the server sent.
									if (field.getType().equalsIgnoreCase("brand")) {
										if (categoryResponse.getCategory()
												.getRequiredAdOptions().contains("Brand")) {
											field.setRequired(true);
										}
										SpinnerDodajOglasGenerator
												.getInstance(layoutInflater,
														filteri_container_linear)
												.kreirajNoviSpinner(field, getActivity());
									} else if (
											field.getType().equalsIgnoreCase("product")) {
										if (categoryResponse.getCategory()
												.getRequiredAdOptions().contains("Model")) {
											field.setRequired(true);
										}
										SpinnerDodajOglasGenerator
												.getInstance(layoutInflater,
														filteri_container_linear)
												.kreirajNoviSpinner(field, getActivity());
									} else if (field.getType()
											.equalsIgnoreCase("condition")) {
										// condition is always required. The generator builds its
										// spinner, and its items are then replaced with a local
										// list.
										field.setRequired(true);
										SpinnerDodajOglasGenerator
												.getInstance(layoutInflater,
														filteri_container_linear)
												.kreirajNoviSpinner(field, getActivity());
										// The "used" label is always item 0, and "new" is added as
										// item 1 only when the category allows a condition choice.
										// With one item, only "used" can be picked.
										List<String> stanja = new ArrayList<>();
										stanja.add(SyviriaApp.getInstance().getResources()
												.getString(R.string.pregled_oglasa_stanje_polovno));
										if (categoryResponse.getCategory().isCondition()) {
											stanja.add(SyviriaApp.getInstance()
													.getResources()
													.getString(
															R.string.pregled_oglasa_stanje_novo));
										}
										LinkedList<ObjectItem> spinnerLista = SelectView
												.toObjectItemArray(stanja);
										// Looks up the model the generator registered under the
										// field type, that is "condition". If none is registered
										// this throws, and the field's catch logs and skips the
										// remaining setup.
										PopupTextView popupTextView = DodajNoviOglasFragment.spinnersList
												.get(field.getType())
												.getSpinnerObject();
										popupTextView.setItems(spinnerLista);
										popupTextView.setCloseOnSelect(true);
										// Each selection resets the row background that
										// forgottenSpinner may have turned red, then stores the
										// value. pos 1 maps to "new" and any other position to
										// "used", so picking item 0 sends "used".
										popupTextView
												.setOnItemSelectedListener((view, item, pos) -> {
													if (DodajNoviOglasFragment.spinnersList
															.get(popupTextView.getTag()
																	.toString()) != null) {
														((ViewGroup) DodajNoviOglasFragment.spinnersList
																.get(popupTextView.getTag()
																		.toString())
																.getSpinnerObject()
																.getParent())
																.setBackgroundColor(
																		getActivity()
																				.getResources()
																				.getColor(R.color.defaultBackgroundColor));
													}

													try {
														DodajNoviOglasFragment.spinnersList
																.get(field.getType())
																.setClickedItemSpinner(pos == 1 ?
																		"new" :
																		"used");
													} catch (Exception e) {
													}
												});

									} else if (field.getType().equalsIgnoreCase("equipment")) {
										// equipment is always required and rendered by the
										// edit-text generator.
										field.setRequired(true);
										EditTextDodajOglasGenerator.getInstance()
												.kreirajNoviEditText(field, layoutInflater,
														filteri_container_linear,
														getActivity());
									} else if (field.getType()
											.equalsIgnoreCase("specification")) {

										// A specification's own type chooses the widget: input
										// uses an edit text; select, multiselect and date use
										// spinners; date_time gets custom rows. Any other subtype
										// creates no view, but the dependency registration below
										// still runs for it.
										boolean input = field.getSpecification().getType()
												.equalsIgnoreCase("input");
										if (input) {
											EditTextDodajOglasGenerator.getInstance()
													.kreirajNoviEditText(field, layoutInflater,
															filteri_container_linear,
															getActivity());
										} else if (
												field.getSpecification().getType()
														.equalsIgnoreCase("select")) {
											SpinnerDodajOglasGenerator
													.getInstance(layoutInflater,
															filteri_container_linear)
													.kreirajNoviSpinner(field, getActivity());
										} else if (
												field.getSpecification().getType()
														.equalsIgnoreCase("multiselect")) {
											SpinnerDodajOglasGenerator
													.getInstance(layoutInflater,
															filteri_container_linear)
													.kreirajNoviSpinner(field, getActivity());
										} else if (
												field.getSpecification().getType()
														.equalsIgnoreCase("date_time")) {

											// A date_time section is a vertical block holding a
											// bold title and an inner block for the rows. New rows
											// go into the inner block, so the add-time link added
											// later stays below all of them.
											LinearLayout secondaryLL = new LinearLayout(
													getActivity());
											secondaryLL.setOrientation(LinearLayout.VERTICAL);

											View titleSekcije = layoutInflater
													.inflate(R.layout.item_dodaj_oglas_title,
															null);
											TextView textView1 = titleSekcije
													.findViewById(R.id.title_sekcije);
											String title = "KADA ŽELITE ZAKAZATI?";
											SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
													title);
											stringBuilder
													.setSpan(new StyleSpan(Typeface.BOLD), 0,
															title.length(),
															Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											textView1.setText(stringBuilder);
											textView1.setTypeface(
													Typeface.createFromAsset(
															getActivity().getAssets(),
															"fonts/open_sans_bold.ttf"));
											secondaryLL.addView(titleSekcije);

											LinearLayout tertiaryLL = new LinearLayout(
													getActivity());
											tertiaryLL
													.setOrientation(LinearLayout.VERTICAL);
											secondaryLL.addView(tertiaryLL);

											// Creates the first row. Because dateTimeList is still
											// empty at this point, this row is the one that can
											// carry the mandatory star.
											kreirajDatumVremePolje(tertiaryLL, field);
											filteri_container_linear.addView(secondaryLL);

											// Registers a model with a Field but no spinner under
											// the specification id. Submit then finds it in
											// spinnersList and takes the date_time branch, which
											// reads dateTimeList instead of a spinner.
											TextViewModel textViewModel = new TextViewModel();
											textViewModel.setField(field);
											DodajNoviOglasFragment.spinnersList
													.put(String.valueOf(
															field.getSpecification()
																	.getId()),
															textViewModel);

											if (field.getSpecification()
													.getAllowedCharacters() != null) {
												// When the allowed characters contain "Multiple", a
												// link is added that appends one more date/time row
												// to the inner block on every click.
												if (field.getSpecification()
														.getAllowedCharacters()
														.contains("Multiple")) {

													// Add Time (clickable)
													TextView addTime = new TextView(
															getActivity());
													addTime.setText(
															"[+] Dodaj Vrijeme");
													addTime.setTextColor(getActivity()
															.getResources().getColor(
																	R.color.colorPrimary));
													addTime.setTextSize(20);
													addTime.setPadding(5, 5, 5, 5);
													addTime.setOnClickListener(v -> {
														kreirajDatumVremePolje(tertiaryLL,
																field);
													});
													secondaryLL.addView(addTime);

												}
											}

										} else if (
												field.getSpecification().getType()
														.equalsIgnoreCase("date")) {
											SpinnerDodajOglasGenerator
													.getInstance(layoutInflater,
															filteri_container_linear)
													.kreirajNoviSpinner(field, getActivity());
										}

										// Records this specification in
										// DodajNoviOglasFragment.depend as dependent id, then
										// dependent value, then dependent type, then a list of
										// specifications, creating missing levels on the way. For
										// example, spec 12 with dependent 5, values ["A","B"] and
										// type "show" is added to depend[5]["A"]["show"] and to
										// depend[5]["B"]["show"].
										Specification specification = field.getSpecification();

										int dependent = specification.getDependent();
										if (dependent > 0) {
											if (!DodajNoviOglasFragment.depend
													.containsKey(dependent)) {
												DodajNoviOglasFragment.depend
														.put(dependent, new HashMap<>());
											}
											if (specification.getDependentValues() != null) {
												for (String dependValue : specification
														.getDependentValues()) {
													if (!DodajNoviOglasFragment.depend
															.get(dependent)
															.containsKey(dependValue)) {
														DodajNoviOglasFragment.depend
																.get(dependent)
																.put(dependValue,
																		new HashMap<>());
													}
													if (!DodajNoviOglasFragment.depend
															.get(dependent).get(dependValue)
															.containsKey(specification
																	.getDependentType())) {
														DodajNoviOglasFragment.depend
																.get(dependent)
																.get(dependValue).put(
																specification.getDependentType(),
																new ArrayList<>());
													}
													DodajNoviOglasFragment.depend
															.get(dependent).get(dependValue)
															.get(specification
																	.getDependentType())
															.add(specification);
												}
											} else if (specification
													.getDependentRatio() != null) {
												String dependValue = specification
														.getDependentRatio().toString();
												if (!DodajNoviOglasFragment.depend
														.get(dependent)
														.containsKey(dependValue)) {
													DodajNoviOglasFragment.depend
															.get(dependent)
															.put(dependValue, new HashMap<>());
												}
												if (!DodajNoviOglasFragment.depend
														.get(dependent)
														.get(dependValue).containsKey(
														specification.getDependentType())) {
													DodajNoviOglasFragment.depend
															.get(dependent)
															.get(dependValue).put(
															specification.getDependentType(),
															new ArrayList<>());
												}
												DodajNoviOglasFragment.depend
														.get(dependent).get(dependValue)
														.get(specification.getDependentType())
														.add(specification);
											}

											// For "show" dependencies, the initial visibility is
											// set now. The row is visible only if the controlling
											// spinner, found in dependSpinnersList by dependent
											// id, has a selected item whose text is in the
											// dependent values. Otherwise the row is gone.
											if (specification.getDependentType()
													.equalsIgnoreCase("show")) {
												if (DodajNoviOglasFragment.dependSpinnersList
														.get(String.valueOf(
																specification.getDependent())) != null &&
														DodajNoviOglasFragment.dependSpinnersList
																.get(String.valueOf(
																		specification
																				.getDependent()))
																.getSpinnerObject() != null &&
														DodajNoviOglasFragment.dependSpinnersList
																.get(String.valueOf(
																		specification
																				.getDependent()))
																.getSpinnerObject()
																.getSelectedItem() != null &&
														specification.getDependentValues()
																.contains(
																		DodajNoviOglasFragment.dependSpinnersList
																				.get(String.valueOf(
																						specification
																								.getDependent()))
																				.getSpinnerObject()
																				.getSelectedItem()
																				.toString())
												) {
													// This spec's row may be registered as an edit text
													// or as a spinner, so both registries are checked by
													// its id. A row hidden here fails isShown on submit
													// and is then not collected or required.
													if (DodajNoviOglasFragment.dependEditTextList
															.get(String.valueOf(
																	specification.getId()))
															!= null &&
															DodajNoviOglasFragment.dependEditTextList
																	.get(String.valueOf(
																			specification.getId()))
																	.getParentView() != null
													) {
														DodajNoviOglasFragment.dependEditTextList
																.get(String.valueOf(
																		specification.getId()))
																.getParentView()
																.setVisibility(View.VISIBLE);
													}
													if (DodajNoviOglasFragment.dependSpinnersList
															.get(String.valueOf(
																	specification.getId()))
															!= null &&
															DodajNoviOglasFragment.dependSpinnersList
																	.get(String.valueOf(
																			specification.getId()))
																	.getParentView() != null
													) {
														DodajNoviOglasFragment.dependSpinnersList
																.get(String.valueOf(
																		specification.getId()))
																.getParentView()
																.setVisibility(View.VISIBLE);
													}
												} else {
													if (DodajNoviOglasFragment.dependEditTextList
															.get(String.valueOf(
																	specification.getId()))
															!= null &&
															DodajNoviOglasFragment.dependEditTextList
																	.get(String.valueOf(
																			specification.getId()))
																	.getParentView() != null
													) {
														DodajNoviOglasFragment.dependEditTextList
																.get(String.valueOf(
																		specification.getId()))
																.getParentView()
																.setVisibility(View.GONE);
													}
													if (DodajNoviOglasFragment.dependSpinnersList
															.get(String.valueOf(
																	specification.getId()))
															!= null &&
															DodajNoviOglasFragment.dependSpinnersList
																	.get(String.valueOf(
																			specification.getId()))
																	.getParentView() != null
													) {
														DodajNoviOglasFragment.dependSpinnersList
																.get(String.valueOf(
																		specification.getId()))
																.getParentView()
																.setVisibility(View.GONE);
													}
												}
											}
										}

									} else if (
											field.getType().equalsIgnoreCase("title")) {
										// title is required and gets a one-item category list
										// holding the current category before the edit-text
										// generator builds it.
										field.setRequired(true);
										List<Category> cateogryList = new ArrayList<>();
										cateogryList.add(categoryResponse.getCategory());
										field.setCategories(cateogryList);
										EditTextDodajOglasGenerator.getInstance()
												.kreirajNoviEditText(field, layoutInflater,
														filteri_container_linear,
														getActivity());

									} else if (
											field.getType().equalsIgnoreCase("geo")) {

										// geo gets a section title before its spinner. The title
										// is then attached with setAdditionalView to the model
										// registered under the first sub-field's type, so that
										// model keeps a reference to its heading.
										View titleSekcije = layoutInflater.inflate(
												R.layout.item_dodaj_oglas_title, null);
										TextView textView1 = titleSekcije
												.findViewById(R.id.title_sekcije);
										textView1.setText(SyviriaApp.getInstance()
												.getResources()
												.getString(
														R.string.dodaj_oglas_lokacije_title));
										filteri_container_linear.addView(titleSekcije);

										SpinnerDodajOglasGenerator
												.getInstance(layoutInflater,
														filteri_container_linear)
												.kreirajNoviSpinner(field, getActivity());
										DodajNoviOglasFragment.spinnersList
												.get(field.getFields().get(0).getType())
												.setAdditionalView(titleSekcije);

									} else if (
											field.getType()
													.equalsIgnoreCase("priceAndDescription")) {

										field.setRequired(true);

										View titleSekcije = layoutInflater.inflate(
												R.layout.item_dodaj_oglas_title, null);
										TextView textView1 = titleSekcije
												.findViewById(R.id.title_sekcije);
										textView1.setText(SyviriaApp.getInstance()
												.getResources()
												.getString(
														R.string.dodaj_oglas_cena_title));
										filteri_container_linear.addView(titleSekcije);

										// The comparison is false for both null and false, so the
										// "price on request" checkbox appears only when the server
										// explicitly sends true.
										if (new Boolean(true).equals(categoryResponse
												.getCategory().getHasNoPrice())) {
											View cenaNaUpit = layoutInflater.inflate(
													R.layout.item_filter_checkbox_komponenta,
													null);
											TextView textView = (TextView) cenaNaUpit
													.findViewById(R.id.labela);
											CheckBox checkBox = (CheckBox) cenaNaUpit
													.findViewById(R.id.check_box);

											CheckboxModel checkboxModel = new CheckboxModel();
											checkboxModel
													.setViewCheckbox(cenaNaUpit);
											checkboxModel.setChecked(false);
											checkboxModel
													.setCheckBoxObject(checkBox);

											// Tapping anywhere on the row toggles the checkbox.
											cenaNaUpit.setOnClickListener(v -> checkBox
													.performClick());
											textView.setText("Cijena na upit");
											checkboxModel.setTitle("Cijena na upit");

											// "noPrice" is both the checkBoxList key and, through
											// the submit loop that uses keys as part names, the
											// server field name.
											checkBox.setTag("noPrice");

											// Mirrors the state into the model and hides the
											// price, oldPrice and priceType rows when checked, or
											// shows them again when unchecked. The early return
											// when priceType is missing only skips that last row,
											// since the two price rows were already handled.
											checkBox.setOnCheckedChangeListener(
													(buttonView, isChecked) -> {
														if (DodajNoviOglasFragment.checkBoxList
																.get(buttonView.getTag()
																		.toString()) != null) {
															DodajNoviOglasFragment.checkBoxList
																	.get(buttonView.getTag()
																			.toString())
																	.setChecked(isChecked);
															// Hide or show the price fields
															try {
																if (isChecked) {
																	if (DodajNoviOglasFragment.editTextList
																			.get("price") !=
																			null) {
																		DodajNoviOglasFragment.editTextList
																				.get("price")
																				.getParentView()
																				.setVisibility(
																						View.GONE);
																	}
																	if (DodajNoviOglasFragment.editTextList
																			.get("oldPrice") !=
																			null) {
																		DodajNoviOglasFragment.editTextList
																				.get("oldPrice")
																				.getParentView()
																				.setVisibility(
																						View.GONE);
																	}
																	if (DodajNoviOglasFragment.spinnersList
																			.get("priceType")
																			== null) {
																		return;
																	}
																	DodajNoviOglasFragment.spinnersList
																			.get("priceType")
																			.getParentView()
																			.setVisibility(
																					View.GONE);
																} else {
																	if (DodajNoviOglasFragment.editTextList
																			.get("price") !=
																			null) {
																		DodajNoviOglasFragment.editTextList
																				.get("price")
																				.getParentView()
																				.setVisibility(
																						View.VISIBLE);
																	}
																	if (DodajNoviOglasFragment.editTextList
																			.get("oldPrice") !=
																			null) {
																		DodajNoviOglasFragment.editTextList
																				.get("oldPrice")
																				.getParentView()
																				.setVisibility(
																						View.VISIBLE);
																	}
																	if (DodajNoviOglasFragment.spinnersList
																			.get("priceType")
																			== null) {
																		return;
																	}
																	DodajNoviOglasFragment.spinnersList
																			.get("priceType")
																			.getParentView()
																			.setVisibility(
																					View.VISIBLE);
																}
															} catch (Exception ignored) {
															}
														}
													}
											);
											DodajNoviOglasFragment.checkBoxList
													.put("noPrice", checkboxModel);

											filteri_container_linear.addView(cenaNaUpit);
										}

										// price and priceType are required, while oldPrice and
										// description stay optional. Submit insists on a required
										// price only while its row is shown, so checking noPrice
										// lets the form go without a price.
										for (Field field1 : field.getFields()) {
											if (field1.getType()
													.equalsIgnoreCase("price")) {
												field1.setRequired(true);
												EditTextDodajOglasGenerator.getInstance()
														.kreirajNoviEditText(field1,
																layoutInflater,
																filteri_container_linear,
																getActivity());
											} else if (
													field1.getType()
															.equalsIgnoreCase("oldPrice")) {
												EditTextDodajOglasGenerator.getInstance()
														.kreirajNoviEditText(field1,
																layoutInflater,
																filteri_container_linear,
																getActivity());
											} else if (
													field1.getType()
															.equalsIgnoreCase("description")) {
												EditTextDodajOglasGenerator.getInstance()
														.kreirajNoviEditText(field1,
																layoutInflater,
																filteri_container_linear,
																getActivity());
											} else if (
													field1.getType()
															.equalsIgnoreCase("priceType")) {
												field1.setRequired(true);
												SpinnerDodajOglasGenerator
														.getInstance(layoutInflater,
																filteri_container_linear)
														.kreirajNoviSpinner(field1,
																getActivity());
												// The price section title is attached to the
												// priceType model as its additional view.
												DodajNoviOglasFragment.spinnersList
														.get(field1.getType())
														.setAdditionalView(titleSekcije);
											}
										}
									} else if (
											field.getType().equalsIgnoreCase("swapp")) {
										// swapp is only marked required. No view is built for it.
										field.setRequired(true);
									} else if (
											field.getType()
													.equalsIgnoreCase("service")) {
										field.setRequired(true);
										SpinnerDodajOglasGenerator
												.getInstance(layoutInflater,
														filteri_container_linear)
												.kreirajNoviSpinner(field, getActivity());
									} else if (
											field.getType()
													.equalsIgnoreCase("serviceType")) {
										field.setRequired(true);
										SpinnerDodajOglasGenerator
												.getInstance(layoutInflater,
														filteri_container_linear)
												.kreirajNoviSpinner(field, getActivity());
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.getInstance(getActivity()).printException(e);
							}
						}
					}
				}
			}

			// The contact section is built whether or not the category had fields.
			View titleSekcije = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
			TextView textView1 = titleSekcije.findViewById(R.id.title_sekcije);
			String kontakt_podaci = "KONTAKT PODACI";
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(kontakt_podaci);
			stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, kontakt_podaci.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView1.setText(stringBuilder);
			textView1.setTypeface(
					Typeface.createFromAsset(getActivity().getAssets(), "fonts/open_sans_bold.ttf"));
			filteri_container_linear.addView(titleSekcije);

			View editTextComponentView = layoutInflater.inflate(
					R.layout.item_filter_dodaj_oglas_edittext_komponenta, null);
			TextView labela = editTextComponentView.findViewById(R.id.labela);
			LinearLayout valueLL = editTextComponentView.findViewById(R.id.valueLL);
			phoneEditText = editTextComponentView.findViewById(R.id.value);
			phoneEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			phoneEditText.setHint("Upišite broj");
			// The watcher keeps the field digits-only and free of leading zeros. "0067" becomes
			// "067", whose setText fires the watcher again and gives "67". "6a7" has its
			// non-digits removed while the watcher is detached to avoid recursion, giving "67"
			// with the cursor at the end. A lone "0" becomes empty.
			phoneTextWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					//ova metoda se poziva prije nego što se tekst u EditText izmijeni.
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					//ova metoda se poziva kada se tekst u EditText izmijeni.
				}

				@Override
				public void afterTextChanged(Editable s) {
					//ova metoda se poziva nakon što se tekst u EditText izmijeni. Na ovom mjestu možete provjeriti unesene podatke.
					if (s != null) {
						if (s.toString().startsWith("0")) {
							phoneEditText.setText(s.toString().length() > 1 ?
									s.toString().substring(1) :
									"");
						} else {
							if (!s.toString().isEmpty()) {
								phoneEditText.removeTextChangedListener(phoneTextWatcher);
								phoneEditText.setText(
										s.toString().replaceAll("[^0-9]", ""));
								phoneEditText.setSelection(
										phoneEditText.getText().toString().length());
								phoneEditText.addTextChangedListener(phoneTextWatcher);

							}
						}
					}
				}
			};
			phoneEditText.addTextChangedListener(phoneTextWatcher);

			TextView merna_jedinica_txt = editTextComponentView
					.findViewById(R.id.merna_jedinica_txt);

			// The label gets a mandatory star, and the unit view is moved to index 0 so the "+382"
			// prefix shows before the input.
			labela.setText(new SpannableStringBuilder("Vaš broj telefona: "));
			labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
			valueLL.removeView(merna_jedinica_txt);
			valueLL.addView(merna_jedinica_txt, 0);
			merna_jedinica_txt.setText("+382");
			merna_jedinica_txt.setPadding(5, 0, 5, 0);

			filteri_container_linear.addView(editTextComponentView);

			// For a logged-in user the field shows the profile number, taking the first non-null
			// phone marked visible or else the first phone in the list. It is formatted for region
			// "ME" with its first four characters dropped, then made read-only and greyed.
			if (StorageManager.getInstance().isUserLoggedIn()) {
				labela.setText(new SpannableStringBuilder("Vaš verifikovan broj: "));
				String phone = null;

				for (Phone phoneObj : StorageManager.getInstance().getUserData()
						.getPhones()) {
					if (phoneObj == null) {
						continue;
					}
					if (phoneObj.isVisible()) {
						phone = phoneObj.getPhone();
						break;
					}
				}
				if (phone == null) {
					phone = StorageManager.getInstance().getUserData()
							.getPhones().get(0).getPhone();
				}

				phoneEditText.setText(PhoneNumberUtils.formatNumber(phone, "ME")
						.substring(4));
				phoneEditText.setClickable(false);
				phoneEditText.setEnabled(false);
				phoneEditText.setBackgroundColor(Color.parseColor("#55DADADA"));
				phoneEditText.setTextColor(Color.parseColor("#000000"));

				// A second, optional contact phone exists only for logged-in users. It has the
				// same digits-only watcher and prefix, but no star.
				View editTextComponentView2 = layoutInflater.inflate(
						R.layout.item_filter_dodaj_oglas_edittext_komponenta, null);
				TextView labela2 = editTextComponentView2.findViewById(R.id.labela);
				LinearLayout valueLL2 = editTextComponentView2.findViewById(R.id.valueLL);
				phone2EditText = editTextComponentView2.findViewById(R.id.value);
				phone2EditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
				phone2EditText.setHint("Upišite broj");
				phone2TextWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						//ova metoda se poziva prije nego što se tekst u EditText izmijeni.
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						//ova metoda se poziva kada se tekst u EditText izmijeni.
					}

					@Override
					public void afterTextChanged(Editable s) {
						//ova metoda se poziva nakon što se tekst u EditText izmijeni. Na ovom mjestu možete provjeriti unesene podatke.
						if (s != null) {
							if (s.toString().startsWith("0")) {
								phone2EditText.setText(s.toString().length() > 1 ?
										s.toString().substring(1) :
										"");
							} else {
								if (!s.toString().isEmpty()) {
									phone2EditText.removeTextChangedListener(phone2TextWatcher);
									phone2EditText.setText(
											s.toString().replaceAll("[^0-9]", ""));
									phone2EditText.setSelection(
											phone2EditText.getText().toString().length());
									phone2EditText.addTextChangedListener(phone2TextWatcher);
								}
							}
						}
					}
				};
				phone2EditText.addTextChangedListener(phone2TextWatcher);
				TextView merna_jedinica_txt2 = editTextComponentView2
						.findViewById(R.id.merna_jedinica_txt);
				labela2.setText(new SpannableStringBuilder("Dodatni kontakt telefon: "));
				valueLL2.removeView(merna_jedinica_txt2);
				valueLL2.addView(merna_jedinica_txt2, 0);
				merna_jedinica_txt2.setText("+382");
				merna_jedinica_txt2.setPadding(5, 0, 5, 0);
				filteri_container_linear.addView(editTextComponentView2);
			}

			// The button is inflated with a null parent, so the parent check finds nothing and its
			// LayoutParams are null. Fresh MATCH_PARENT params get a 15 dp top margin, which is 45
			// px at density 3.0.
			Button myButtonView = (Button) layoutInflater
					.inflate(R.layout.button_blue_layout, null);
			if (myButtonView.getParent() != null) {
				((ViewGroup) myButtonView.getParent()).removeView(myButtonView);
			}
			myButtonView.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myButtonView
					.getLayoutParams();
			DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			layoutParams.topMargin = (int) (15 * displayMetrics.density);
			myButtonView.setLayoutParams(layoutParams);
			myButtonView.setText("POŠALJI ZAHTJEV");
			myButtonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			myButtonView.setOnClickListener(v -> proveriSpakujPodatke());
			filteri_container_linear.addView(myButtonView);

			// The content is shown only when building reached this point without throwing.
			main.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			// Any failure outside the per-field try lands here: it is logged, and main stays as
			// the layout left it.
			progressBarManager.dismissProgressDialog();
			e.printStackTrace();
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
					.add(Log.VERBOSE, TAG, "kreirajFormuDinamicki", e);
			LogUtil.getInstance(getActivity()).printException(e);
		} finally {
			// The bottom ad is added even when building failed. On success it comes after the
			// submit button, so it is the last view.
			if ("forma-tehnicki".equals(seo)) {
				createBottomAd();
			}
		}
	}

	/**
	 * Adds one date row and one multiselect time row to the given block, both bound to a new
	 * DateTime that is appended to dateTimeList. Picking a date overwrites year, month and day and
	 * shows the date as text. Rows are never removed, so the list grows with each add-time click.
	 */
	private void kreirajDatumVremePolje(LinearLayout tertiaryLL, Field field) {
		Specification specification = field.getSpecification();
		TehnickiPregledFragment.DateTime dateTime = new TehnickiPregledFragment.DateTime();
		View dateComponent = layoutInflater
				.inflate(R.layout.item_filter_date, null);
		TextView textViewDate = dateComponent.findViewById(R.id.labela);
		TextView spinnerDate = dateComponent.findViewById(R.id.spinner);
		textViewDate.setText("Datum: ");
		spinnerDate.setOnClickListener(v -> {
			PopupManager.createDatePickerPopup(getActivity(), (year, month, day) -> {
				dateTime.year = year;
				dateTime.month = month;
				dateTime.day = day;
				spinnerDate
						.setText(DateUtil.dateToString(year, month, day, getActivity()));
			});
		});

		tertiaryLL.addView(dateComponent);

		View timeComponent = layoutInflater
				.inflate(R.layout.item_filter_time, null);
		TextView textViewTime = timeComponent.findViewById(R.id.labela);
		PopupTextView spinnerTime = timeComponent.findViewById(R.id.spinner);
		textViewTime.setText("Vrijeme: ");
		// add titles and turn off searching
		spinnerTime.setItems(SelectView.toObjectItemArray(specification.getOptions()));
		spinnerTime.setCloseOnSelect(true);
		// turn on multiselect mode
		spinnerTime.setMultiselect(true);
		spinnerTime.setShowSearch(false);
		// Every selection change replaces the row's times with the selected items' text, so submit
		// sees exactly the current choice.
		spinnerTime.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
			@Override
			public void onItemsSelected(PopupTextView view, List<ObjectItem> items) {
				dateTime.times.clear();
				for (ObjectItem i : items) {
					dateTime.times.add(i.toString());
				}
			}

			@Override
			public void onItemClicked(PopupTextView view, ObjectItem item, int pos) {

			}
		});
		tertiaryLL.addView(timeComponent);

		Calendar calendar = Calendar.getInstance();
		dateTime.year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so one is added and June is stored as 6.
		dateTime.month = calendar.get(Calendar.MONTH) + 1;
		dateTime.day = calendar.get(Calendar.DAY_OF_MONTH);

		spinnerDate
				.setText(DateUtil.dateToString(dateTime.year, dateTime.month, dateTime.day,
						getActivity()));
		spinnerTime.setText("");

		// only the first date/time row is marked as mandatory
		if (dateTimeList.isEmpty() && field.isRequired()) {
			textViewDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory,
					0);
			textViewTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory,
					0);
		}

		dateTimeList.add(dateTime);
	}

	/**
	 * Hides the add-ad sections and the cancel link, and makes the title white, centred and 50 dp
	 * tall. At density 3.0 the title is 150 px on the primary-coloured bar. The back link is given
	 * a back-press handler but stays hidden.
	 */
	private void setLayout() {

		posalji_oglas_btn_loggedIn.setVisibility(View.GONE);
		promo_paketi_linear.setVisibility(View.GONE);
		novi_user_linear.setVisibility(View.GONE);
		galleryPager.setVisibility(View.GONE);
		kratka_duga_forma.setVisibility(View.GONE);
		drugiKorakLL.setVisibility(View.GONE);
		ponisti.setVisibility(View.GONE);

		nazad.setVisibility(View.GONE);
		nazad.setOnClickListener(v -> {
			getActivity().onBackPressed();
		});

		main_title.setTextColor(Color.WHITE);
		main_title.setAlpha(1);
		main_title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		main_title.setText("");

		ViewGroup.LayoutParams layoutParams = main_title.getLayoutParams();
		int dpValue = 50; // title height in dips
		float d = getActivity().getResources().getDisplayMetrics().density;
		int margin = (int) (dpValue * d); // title height in pixels
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					margin);
		} else {
			layoutParams.height = margin;
		}
		main_title.setLayoutParams(layoutParams);

		title.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));

		// The top ad is inserted at index 0, so it stays first even though form rows arrive later.
		if ("forma-tehnicki".equals(seo)) {
			createTopAd();
		}
	}

	/**
	 * Creates an Ad Manager banner with the shared size set and the default targeting, gives it a
	 * 20 dp bottom margin and puts it at the top of the form container.
	 */
	private void createTopAd() {

		AdManagerAdView mPublisherAdView = new AdManagerAdView(getActivity());
		mPublisherAdView.setAdUnitId("YOUR_TOP_AD_UNIT_ID");

		mPublisherAdView.setAdSizes(Constants.AD_SIZES_1);

		mPublisherAdView
				.loadAd(AdManager.getInstance().defaultFiltes().build());

		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPublisherAdView
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		layoutParams.bottomMargin = (int) (20 * displayMetrics.density);
		mPublisherAdView.setLayoutParams(layoutParams);
		filteri_container_linear.addView(mPublisherAdView, 0);
	}

	/**
	 * Same banner setup as the top ad, but with a 20 dp top margin and appended at the end of the
	 * container.
	 */
	private void createBottomAd() {

		AdManagerAdView mPublisherAdView = new AdManagerAdView(getActivity());
		mPublisherAdView.setAdUnitId("YOUR_BOTTOM_AD_UNIT_ID");

		mPublisherAdView.setAdSizes(Constants.AD_SIZES_1);

		mPublisherAdView
				.loadAd(AdManager.getInstance().defaultFiltes().build());

		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPublisherAdView
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		layoutParams.topMargin = (int) (20 * displayMetrics.density);
		mPublisherAdView.setLayoutParams(layoutParams);
		filteri_container_linear.addView(mPublisherAdView);
	}

	/**
	 * Validates the form and packs it into mapRequest. It stops at the first required, visible
	 * field that is empty, highlighting it and showing a toast, and returns without sending. Each
	 * registry entry has its own try block, so an entry that throws is logged and left out while
	 * the others are still collected.
	 */
	private void proveriSpakujPodatke() {

		specifikacije.clear();
		mapRequest.clear();
		try {

			String phone = phoneEditText.getText().toString();
			// Fewer than six characters is treated as no number. For example "12345" is refused
			// with a toast.
			if (phone.length() < 6) {
				showToastOnThread("Broj telefona mora biti upisan!");
				return;
			}

			mapRequest.put("form", toRequestBody(categoryResponse.getCategory().getId()));
			// The "382" prefix is added unless the number already starts with it. "67123456"
			// becomes "38267123456".
			String formatedPhone = phone.startsWith("382") ? phone : "382" + phone;
			mapRequest.put("phone", toRequestBody(formatedPhone));
			// The second phone is sent only for logged-in users and only with at least six
			// characters. A shorter value is dropped without a message.
			if (StorageManager.getInstance().isUserLoggedIn()) {
				if (phone2EditText.getText() != null &&
						phone2EditText.getText().toString().length() >= 6) {
					String phone2 = phone2EditText.getText().toString();
					phone2 = phone2.startsWith("382") ? phone2 : "382" + phone2;
					mapRequest.put("phone2", toRequestBody(phone2));
				}
			}

			if (DodajNoviOglasFragment.spinnersList != null) {
				for (Map.Entry<String, TextViewModel> selectedItem : DodajNoviOglasFragment.spinnersList
						.entrySet()) {
					try {
						// Models without a Field are not collected.
						if (selectedItem.getValue().getField() == null) {
							continue;
						}
						// brand, product, service and serviceType count as chosen when the clicked
						// id is above 0, while condition and priceType need a non-null clicked
						// value. A required brand is sent even if its row is hidden, but the other
						// types send a value only while shown. A hidden required row is skipped
						// silently.
						if (selectedItem.getValue().getField() != null &&
								selectedItem.getValue().getField().getType()
										.equalsIgnoreCase("brand")) {
							if (selectedItem.getValue().getField().isRequired()) {
								if (selectedItem.getValue()
										.getClickedItemId() > 0) {
									mapRequest.put("brand", toRequestBody(
											selectedItem.getValue().getClickedItemId()));
								} else {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										if (getActivity() != null) {
											forgottenSpinner(selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								}
							} else {
								if (selectedItem.getValue()
										.getClickedItemId() > 0) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("brand", toRequestBody(
												selectedItem.getValue().getClickedItemId()));
									}
								}
							}
						} else if (selectedItem.getValue().getField() != null &&
								selectedItem.getValue().getField().getType()
										.equalsIgnoreCase("product")) {
							if (selectedItem.getValue().getField().isRequired()) {
								if (selectedItem.getValue()
										.getClickedItemId() > 0) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("product", toRequestBody(
												selectedItem.getValue().getClickedItemId()));
									}
								} else {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										if (getActivity() != null) {
											forgottenSpinner(selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								}
							} else {
								if (selectedItem.getValue()
										.getClickedItemId() > 0) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("product", toRequestBody(
												selectedItem.getValue().getClickedItemId()));
									}
								}
							}
						} else if (selectedItem.getValue().getField() != null &&
								selectedItem.getValue().getField().getType()
										.equalsIgnoreCase("condition")) {
							if (selectedItem.getValue().getField().isRequired()) {
								if (selectedItem.getValue()
										.getClickedItemSpinner() != null) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("condition", toRequestBody(
												selectedItem.getValue().getClickedItemSpinner()
														.toString()));
									}
								} else {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										if (getActivity() != null) {
											forgottenSpinner(selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								}
							} else {
								if (selectedItem.getValue()
										.getClickedItemSpinner() != null) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("condition", toRequestBody(
												selectedItem.getValue().getClickedItemSpinner()
														.toString()));
									}
								}
							}
						} else if (selectedItem.getValue().getField() != null &&
								selectedItem.getValue().getField().getType()
										.equalsIgnoreCase("priceType")) {
							if (selectedItem.getValue().getField().isRequired()) {
								if (selectedItem.getValue()
										.getClickedItemSpinner() != null) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										// priceType is sent as an Integer parsed from the clicked
										// value. A non-numeric value throws here, and the entry's
										// catch logs it and sends no priceType.
										mapRequest.put("priceType", toRequestBody(
												Integer.valueOf(selectedItem.getValue()
														.getClickedItemSpinner().toString())));
									}
								} else {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										if (getActivity() != null) {
											forgottenSpinner(selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								}
							} else {
								if (selectedItem.getValue()
										.getClickedItemSpinner() != null) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("priceType", toRequestBody(
												Integer.valueOf(selectedItem.getValue()
														.getClickedItemSpinner().toString())));
									}
								}
							}
						} else if (selectedItem.getValue().getField() != null &&
								selectedItem.getValue().getField().getType()
										.equalsIgnoreCase("duration")) {
							// A duration model always sends 90, whatever was selected.
							mapRequest.put("duration", toRequestBody(90));
						} else if (selectedItem.getValue().getField().getType()
								.equalsIgnoreCase("service")) {
							if (selectedItem.getValue().getField().isRequired()) {
								if (selectedItem.getValue()
										.getClickedItemId() > 0) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("service", toRequestBody(
												selectedItem.getValue().getClickedItemId()));
									}
								} else {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										if (getActivity() != null) {
											forgottenSpinner(selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								}
							} else {
								if (selectedItem.getValue()
										.getClickedItemId() > 0) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("service", toRequestBody(
												selectedItem.getValue().getClickedItemId()));
									}
								}
							}
						} else if (selectedItem.getValue().getField().getType()
								.equalsIgnoreCase("serviceType")) {
							if (selectedItem.getValue().getField().isRequired()) {
								if (selectedItem.getValue()
										.getClickedItemId() > 0) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("serviceType", toRequestBody(
												selectedItem.getValue().getClickedItemId()));
									}
								} else {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										if (getActivity() != null) {
											forgottenSpinner(selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								}
							} else {
								if (selectedItem.getValue()
										.getClickedItemId() > 0) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										mapRequest.put("serviceType", toRequestBody(
												selectedItem.getValue().getClickedItemId()));
									}
								}
							}
						} else if (selectedItem.getValue().getField().getType()
								.equalsIgnoreCase("specification")) {

							// date_time rows: when required, every row must have at least one
							// time. The rows are joined with " | " and the trailing separator is
							// cut off by removing 3 characters. Two rows give "Y/M/D 10:00, 11:00
							// | Y/M/D 09:00".
							if ("date_time".equalsIgnoreCase(
									selectedItem.getValue().getField().getSpecification()
											.getType())) {

								if (selectedItem.getValue().getField().isRequired()) {
									if (dateTimeList.size() == 0) {
										showToastOnThread(
												"Morate izabrati najmanje jedan datum i vreme.");
										return;
									}
									for (TehnickiPregledFragment.DateTime dateTime : dateTimeList) {
										if (dateTime.times.size() == 0) {
											showToastOnThread(
													"Morate izabrati najmanje jedno vreme.");
											return;
										}
									}
								}

								String result = "";
								for (TehnickiPregledFragment.DateTime dateTime : dateTimeList) {
									result += dateTime.toString() + " | ";
								}

								result = result.substring(0, result.length() - 3);

								SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
								specificationsAddAd.setId(
										selectedItem.getValue().getField().getSpecification()
												.getId());
								specificationsAddAd.setValue(result);
								specifikacije.add(specificationsAddAd);
							} else if (selectedItem.getValue().getField().isRequired()) {
								if (selectedItem.getValue().getSpinnerObject().isShown()) {
									if (selectedItem.getValue()
											.getClickedItemSpinner() != null) {
										SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
										specificationsAddAd.setId(
												selectedItem.getValue().getField()
														.getSpecification().getId());
										specificationsAddAd.setValue(selectedItem.getValue()
												.getClickedItemSpinner()
												.toString());
										specifikacije.add(specificationsAddAd);

									} else {
										if (selectedItem.getValue().getClickedItemsSpinner()
												!= null &&
												!selectedItem.getValue()
														.getClickedItemsSpinner().isEmpty()) {
											SpecificationsAddAdMultiselect specificationsAddAdMultiselect = new SpecificationsAddAdMultiselect();
											specificationsAddAdMultiselect.setId(
													selectedItem.getValue().getField()
															.getSpecification().getId());
											specificationsAddAdMultiselect.setValue(
													selectedItem.getValue()
															.getClickedItemsSpinner());
											specifikacije.add(
													specificationsAddAdMultiselect);
										} else {
											if (getActivity() != null) {
												forgottenSpinner(selectedItem.getValue());
											}
											showToastOnThread("Polja sa * su obavezna.");
											return;
										}
									}
								}
							} else {
								if (selectedItem.getValue()
										.getClickedItemSpinner() != null) {
									if (selectedItem.getValue().getSpinnerObject()
											.isShown()) {
										SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
										specificationsAddAd.setId(
												selectedItem.getValue().getField()
														.getSpecification().getId());
										specificationsAddAd.setValue(selectedItem.getValue()
												.getClickedItemSpinner()
												.toString());
										specifikacije.add(specificationsAddAd);
									}
								}
							}

						}
					} catch (Exception ex) {
						LogUtil.getInstance(
								SyviriaApp.getInstance().getApplicationContext())
								.printException(ex);
					}
				}
			}

			if (DodajNoviOglasFragment.editTextList != null) {
				// Shared by all equipment groups. Each matching group adds its checked ids and
				// overwrites "equipment" with the running list, so the final part holds the ids
				// from every group.
				List<Integer> equipmentIdList = new ArrayList<>();
				for (Map.Entry<String, EditTextModel> _selectedItem : DodajNoviOglasFragment.editTextList
						.entrySet()) {
					try {
						if (_selectedItem.getValue().getField() == null) {
							continue;
						}
						if (_selectedItem.getValue().getField().getType()
								.equalsIgnoreCase("title")) {
							// A required title must be non-empty and visible to be sent. A visible
							// empty title aborts, while a hidden one is skipped.
							if (_selectedItem.getValue().getField().isRequired()) {
								if (_selectedItem.getValue().getEditText().getText() !=
										null &&
										!_selectedItem.getValue().getEditText().getText()
												.toString().isEmpty() &&
										_selectedItem.getValue().getEditText()
												.isShown()) {
									mapRequest.put("title", toRequestBody(
											_selectedItem.getValue().getEditText().getText()
													.toString()));
								} else {
									if (_selectedItem.getValue().getEditText()
											.isShown()) {
										if (getActivity() != null) {
											forgottenEditText(_selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								}
							} else {
								if (_selectedItem.getValue().getEditText().getText() !=
										null) {
									if (_selectedItem.getValue().getEditText()
											.isShown()) {
										mapRequest.put("title", toRequestBody(
												_selectedItem.getValue().getEditText().getText()
														.toString()));
									}
								}
							}
						} else if (_selectedItem.getValue().getField().getType()
								.equalsIgnoreCase("price")) {
							if (_selectedItem.getValue().getField().isRequired()) {
								if (_selectedItem.getValue().getEditText().getText() ==
										null ||
										_selectedItem.getValue().getEditText().getText()
												.toString().isEmpty()) {
									if (_selectedItem.getValue().getEditText()
											.isShown()) {
										if (getActivity() != null) {
											forgottenEditText(_selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								} else {
									// The price text is parsed as a float, and non-numeric text
									// throws, so the entry's catch leaves price out. If the
									// oldPrice row has text, that number is sent as price and this
									// row's number as oldPrice. With price "90" and oldPrice
									// "100", the parts are price=100.0 and oldPrice=90.0.
									float oldPrice = 0;
									float newPrice = 0;

									newPrice = Float.parseFloat("" +
											_selectedItem.getValue().getEditText()
													.getText()
													.toString());

									if (DodajNoviOglasFragment.editTextList
											.get("oldPrice") != null) {
										if (DodajNoviOglasFragment.editTextList
												.get("oldPrice").getEditText() != null) {
											String oldPriceText = DodajNoviOglasFragment.editTextList
													.get("oldPrice").getEditText().getText()
													.toString();
											if (!oldPriceText.isEmpty()) {
												oldPrice = Float.parseFloat(
														"" + oldPriceText);
												mapRequest.put("price",
														toRequestBody(oldPrice));
												mapRequest.put("oldPrice",
														toRequestBody(newPrice));
											} else {
												mapRequest.put("price",
														toRequestBody(newPrice));
											}
										} else {
											mapRequest.put("price",
													toRequestBody(newPrice));
										}
									} else {
										mapRequest.put("price",
												toRequestBody(newPrice));
									}

								}
							} else {
								if (_selectedItem.getValue().getEditText().getText() !=
										null &&
										!_selectedItem.getValue().getEditText().getText()
												.toString().isEmpty()) {

									float oldPrice = 0;
									float newPrice = 0;

									newPrice = Float.parseFloat("" +
											_selectedItem.getValue().getEditText()
													.getText()
													.toString());

									if (DodajNoviOglasFragment.editTextList
											.get("oldPrice") != null) {
										if (DodajNoviOglasFragment.editTextList
												.get("oldPrice").getEditText() != null) {
											String oldPriceText = DodajNoviOglasFragment.editTextList
													.get("oldPrice").getEditText().getText()
													.toString();
											if (!oldPriceText.isEmpty()) {
												oldPrice = Float.parseFloat(
														"" + oldPriceText);
												mapRequest.put("price",
														toRequestBody(oldPrice));
												mapRequest.put("oldPrice",
														toRequestBody(newPrice));
											} else {
												mapRequest.put("price",
														toRequestBody(newPrice));
											}
										} else {
											mapRequest.put("price",
													toRequestBody(newPrice));
										}
									} else {
										mapRequest.put("price",
												toRequestBody(newPrice));
									}
								}
							}

						} else if (_selectedItem.getValue().getField().getType()
								.equalsIgnoreCase("description")) {
							if (_selectedItem.getValue().getEditText().getText() !=
									null) {
								if (_selectedItem.getValue().getEditText().isShown()) {
									if (!_selectedItem.getValue().getEditText().getText()
											.toString().isEmpty()) {
										mapRequest.put("description", toRequestBody(
												_selectedItem.getValue().getEditText()
														.getText().toString()));
									}
								}
							}
						} else if (_selectedItem.getValue().getField().getGroup() !=
								null) {
							if (_selectedItem.getValue().getField().getGroup()
									.equalsIgnoreCase("security") || _selectedItem.getValue()
									.getField().getGroup().equalsIgnoreCase("history") ||
									_selectedItem.getValue().getField().getGroup()
											.equalsIgnoreCase("addition")
							) {
								for (Option option : _selectedItem.getValue()
										.getOptions()) {
									if (option.isChecked()) {
										equipmentIdList.add(
												((Equipment) option.getOptionObject()).getId());
									}
								}
								if (!equipmentIdList.isEmpty()) {
									if (_selectedItem.getValue().getEditText()
											.isShown()) {
										mapRequest.put("equipment",
												toRequestBody(equipmentIdList));
									}
								}
							} else {
								if (_selectedItem.getValue().getEditText()
										.isShown()) {
									if (getActivity() != null) {
										forgottenEditText(_selectedItem.getValue());
									}
									showToastOnThread("Polja sa * su obavezna.");
									return;
								}
							}
						} else if (_selectedItem.getValue().getField().getType()
								.equalsIgnoreCase("specification")) {
							if (_selectedItem.getValue().getField().isRequired()) {
								// A multiselect row sends a JSON array of the checked option
								// titles, for example ["A","B"]. Even a required one sends "[]"
								// when nothing is checked, because only the input branch checks
								// for emptiness.
								if (_selectedItem.getValue().getField()
										.getSpecification().getType()
										.equals("multiselect") &&
										_selectedItem.getValue().getOptions() != null) {

									List<String> selectedCheckedBoxEntries = new ArrayList<>();
									for (Option option : _selectedItem.getValue()
											.getOptions()) {
										if (option.isChecked()) {
											selectedCheckedBoxEntries
													.add(option.getTitle());
										}
									}

									SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
									specificationsAddAd
											.setId(_selectedItem.getValue().getField()
													.getSpecification().getId());
									specificationsAddAd.setValue(
											new Gson().toJson(selectedCheckedBoxEntries));
									specifikacije.add(specificationsAddAd);
								} else if (_selectedItem.getValue().getField()
										.getSpecification().getType().equals("input") &&
										_selectedItem.getValue().getEditText().getText() !=
												null &&
										!_selectedItem.getValue().getEditText().getText()
												.toString().isEmpty() &&
										_selectedItem.getValue().getEditText().isShown()
								) {
									SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
									specificationsAddAd
											.setId(_selectedItem.getValue().getField()
													.getSpecification().getId());
									specificationsAddAd.setValue(_selectedItem.getValue()
											.getEditText().getText()
											.toString());
									specifikacije.add(specificationsAddAd);
								} else {
									if (_selectedItem.getValue().getEditText()
											.isShown()) {
										if (getActivity() != null) {
											forgottenEditText(_selectedItem.getValue());
										}
										showToastOnThread("Polja sa * su obavezna.");
										return;
									}
								}
							} else {
								if (_selectedItem.getValue().getField()
										.getSpecification().getType()
										.equals("multiselect") &&
										_selectedItem.getValue().getOptions() != null) {

									List<String> selectedCheckedBoxEntries = new ArrayList<>();
									for (Option option : _selectedItem.getValue()
											.getOptions()) {
										if (option.isChecked()) {
											selectedCheckedBoxEntries
													.add(option.getTitle());
										}
									}

									SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
									specificationsAddAd
											.setId(_selectedItem.getValue().getField()
													.getSpecification().getId());
									specificationsAddAd.setValue(
											new Gson().toJson(selectedCheckedBoxEntries));
									specifikacije.add(specificationsAddAd);
								} else if (_selectedItem.getValue().getField()
										.getSpecification().getType().equals("input") &&
										_selectedItem.getValue().getEditText().getText() !=
												null) {
									if (!_selectedItem.getValue().getEditText().getText()
											.toString().isEmpty() &&
											_selectedItem.getValue().getEditText()
													.isShown()
									) {
										SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
										specificationsAddAd
												.setId(_selectedItem.getValue().getField()
														.getSpecification().getId());
										specificationsAddAd.setValue(_selectedItem.getValue()
												.getEditText().getText()
												.toString());
										specifikacije.add(specificationsAddAd);
									}
								}
							}
						}

					} catch (Exception ex) {
						LogUtil.getInstance(
								SyviriaApp.getInstance().getApplicationContext())
								.printException(ex);
					}
				}
			}

			// The mixed list of specification entries goes out as one JSON part, and is omitted
			// when nothing was collected.
			if (!specifikacije.isEmpty()) {
				mapRequest.put("specifications", toRequestBody(specifikacije));
			}

			// Every registered checkbox is sent as a JSON boolean under its key, for example
			// noPrice="true".
			if (DodajNoviOglasFragment.checkBoxList != null) {
				for (Map.Entry<String, CheckboxModel> checkboxList : DodajNoviOglasFragment.checkBoxList
						.entrySet()) {
					try {
						mapRequest.put(checkboxList.getKey(),
								toRequestBody(checkboxList.getValue().isChecked()));
					} catch (Exception ex) {
						LogUtil.getInstance(
								SyviriaApp.getInstance().getApplicationContext())
								.printException(ex);
					}
				}
			}

			// Pošalji zahtjev
			try {
				// Logged-in, verified users post at once. Everyone else gets the code dialog with
				// the prefixed number, and mapRequest is posted only after the server accepts the
				// code.
				if (codeVerified && StorageManager.getInstance().isUserLoggedIn()) {

					FormController.dodajFormData(mapRequest, new CallbackInterfaceResponse() {
						@Override
						public void getResponseObject(Object object) {
							// On success, a popup leads back to the ads list and then dismisses
							// itself, clearing its listeners first so they do not run again during
							// dismiss. onError does nothing.
							PopupManager.okPopup(getActivity(),
									"Vaš zahtjev je uspješno poslat. Kontaktiraće vas neko od naših operatera.",
									"OK", dialog -> {
										FragmentSetter.getInstance(getActivity())
												.setOglasiFragment(-1, null, null, -1, null);
										try {
											dialog.setOnCancelListener(null);
											dialog.setOnDismissListener(null);
											dialog.dismiss();
										} catch (Exception ignored) {}
									});
						}

						@Override
						public void onError() {

						}
					});
				} else {
					// The number is prefixed again because the dialog, the SMS request and the
					// code check all take the full number.
					openPhoneDialog((phone.startsWith("382") ? phone : "382" + phone));
				}
			} catch (Exception e) {
				System.out.println("Error: " + e.getMessage());
				System.out.println("Stack trace!");
				for (StackTraceElement element : e.getStackTrace()) {
					System.out.println(element.toString());
				}
				LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
						.add(Log.VERBOSE, TAG, "proveriSpakujPodatke", e);
			}

		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
			System.out.println("Stack trace!");
			for (StackTraceElement element : e.getStackTrace()) {
				System.out.println(element.toString());
			}
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
					.add(Log.VERBOSE, TAG, "proveriSpakujPodatke", e);
		}

	}

	/**
	 * Shows a dialog that cannot be cancelled. The first SMS is sent immediately through
	 * posaljiKod, a resend button and a change-number link are wired up, and six typed or received
	 * characters trigger the server check.
	 */
	public void openPhoneDialog(String phone) {
		kodDialog = new Dialog(getActivity());
		kodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = kodDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		kodDialog.getWindow().setAttributes(lp);
		kodDialog.setContentView(R.layout.popup_verifikacija_koda_dodaj_oglas);
		kodDialog.setCancelable(false);
		kodDialog.setCanceledOnTouchOutside(false);
		Button posaljiPonovo = ((Button) kodDialog.findViewById(R.id.posaljiPonovo));
		TextView nemaKodaTV = ((TextView) kodDialog.findViewById(R.id.nemaKodaTV));
		TextView timeRemaining = ((TextView) kodDialog.findViewById(R.id.timeRemaining));
		EditText kod = ((EditText) kodDialog.findViewById(R.id.user_kod));

		TextView kodPoslat = (TextView) kodDialog.findViewById(R.id.kodPoslat);

		TextView promeniBroj = (TextView) kodDialog.findViewById(R.id.promeniBroj);
		promeniBroj.setText(Html.fromHtml("Ako ste unjeli pogrešan broj <b><u>kliknite ovdje</u></b>"));
		// The change-number link stays hidden until a countdown finishes.
		promeniBroj.setVisibility(View.GONE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String kod_prosiren = "SMS kod je poslat na broj \n +" +
					PhoneNumberUtils.formatNumber(phone, "ME");
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(kod_prosiren);
			// The lead-in up to and including " +" is 29 characters, so the span starting at index
			// 29 bolds only the formatted number. Older platforms get the same bold text through
			// HTML.
			stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 29, kod_prosiren.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			kodPoslat.setText(stringBuilder);
		} else {
			kodPoslat.setText(Html.fromHtml(
					"SMS kod je poslat na broj <br><b> +" + PhoneNumberUtils
							.formatNumber(phone, "ME") + "</b>"));
		}

		kod.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do nothing.
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Do nothing.
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null) {
					return;
				}
				String kod = s.toString();
				// Only exactly six characters trigger a check. Shorter or longer input does
				// nothing.
				if (kod.length() != 6) {
					return;
				}
				TehnickiPregledFragment.this.kod = s;

				System.out.println("Phone: " + phone);

				FormController.proveriKod(phone, kod,
						new CallbackInterfaceResponse() {
							@Override
							public void getResponseObject(Object object) {
								// Status 1 marks the code verified, closes the dialog and posts
								// the packed mapRequest. Status -1 shows a wrong-code toast. Any
								// other status is ignored.
								switch (((ProveriKodResponse) object).getStatus())
								{
									case 1:

										codeVerified = true;

										kodDialog.dismiss();

										// Pošalji zahtjev
										FormController.dodajFormData(mapRequest,
												new CallbackInterfaceResponse() {
													@Override
													public void getResponseObject(Object object) {
														PopupManager.okPopup(getActivity(),
																"Vaš zahtjev je uspješno poslat. Kontaktiraće vas neko od naših operatera.",
																"OK", dialog -> {
																	FragmentSetter
																			.getInstance(
																					getActivity())
																			.setOglasiFragment(
																					-1, null,
																					null, -1,
																					null);
																	try {

																		dialog.setOnCancelListener(
																				null);
																		dialog.setOnDismissListener(
																				null);
																		dialog.dismiss();
																	} catch (Exception ignored) {
																	}
																})
														;
													}

													@Override
													public void onError() {

													}
												});

										break;
									case -1:
										ToastManager.showToast("Uneli ste pogrešan kod");
										break;
								}
							}

							@Override
							public void onError() {

							}
						});
			}
		});

		// A code captured by the SMS receiver is written into the field, and that text change runs
		// the six-character check above.
		messageReceiver.bindListener(code -> {

			if (kod == null) {
				return;
			}
			kod.setText("");
			kod.setText(code);

		});

		promeniBroj.setOnClickListener(v -> {
			// Allowed when smsAttempts is not 1 and the last recorded remaining time is at most
			// 60000 ms. It cancels the timer, clears the code and the throttle state, re-enables
			// the resend button and closes the dialog so the user can edit the number.
			if (smsAttempts != 1 && seconds <= 60000) {
				countDownTimer.cancel();
				TehnickiPregledFragment.this.kod = null;
				kod.setText("");
				smsAttempts = 0;
				lastSmsTime = 0;
				smsInProgress = false;
				nemaKodaTV.setVisibility(View.GONE);
				posaljiPonovo.setClickable(true);
				posaljiPonovo
						.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
				kodDialog.dismiss();
			} else {
				ToastManager
						.showToast("Morate sačekati najmanje jedan minut da biste promenili broj telefona");
			}
		});

		// Resend uses the same throttle and timer callbacks as the first send. onFinish re-enables
		// the button and reveals the change-number link.
		posaljiPonovo.setOnClickListener(
				v -> posaljiKod(phone, posaljiPonovo, nemaKodaTV, new TimerFunctions() {
					@Override
					public void onTick(int seconds) {
						TehnickiPregledFragment.this.seconds = seconds;

					}

					@Override
					public void onTick(String string) {
						timeRemaining.setText(string);
					}

					@Override
					public void onFinish() {
						try {
							promeniBroj.setVisibility(View.VISIBLE);
							timeRemaining.setText("SAČEKAJTE 00:00");
							posaljiPonovo.setClickable(true);
							posaljiPonovo
									.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
						} catch (Exception ignored) {
						}
					}
				}));

		// Sends the first code as soon as the dialog is built, which also starts the first
		// countdown.
		posaljiKod(phone, posaljiPonovo, nemaKodaTV, new TimerFunctions() {
			@Override
			public void onTick(int seconds) {
				TehnickiPregledFragment.this.seconds = seconds;

			}

			@Override
			public void onTick(String string) {
				timeRemaining.setText(string);
			}

			@Override
			public void onFinish() {
				try {
					promeniBroj.setVisibility(View.VISIBLE);
					timeRemaining.setText("SAČEKAJTE 00:00");
					posaljiPonovo.setClickable(true);
					posaljiPonovo
							.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
				} catch (Exception ignored) {
				}
			}
		});

		kodDialog.show();
	}

	private void posaljiKod(String phone, Button button, TextView nemaKodaTV,
			TimerFunctions timerFunctions) {

		System.out.println("posaljiKod Phone: " + phone);

		// After more than three refused attempts, further calls return without a message.
		if (smsAttempts > 3) {
			return;
		}

		button.setClickable(true);
		button.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));

		// The throttle window is 2 minutes, or 5 when smsAttempts is 2. From a fresh start the
		// first send passes. A resend 30 s later is refused and smsAttempts goes to 1, then 2; the
		// third refusal also reveals the no-code hint and sets it to 3, a fourth sets it to 4, and
		// after that calls stop.
		if (lastSmsTime + ((smsAttempts == 2) ? 5 : 2) * 60 * 1000 > System.currentTimeMillis()) {
			showToastOnThread(
					"Nije prošao " + ((smsAttempts == 2) ? "pet" : "dva") + " minuta od poslednjeg pokušaja.");
			if (smsAttempts == 2) {
				nemaKodaTV.setVisibility(View.VISIBLE);
			}
			smsAttempts++;
			return;
		} else {
			lastSmsTime = System.currentTimeMillis();
		}

		// The button stays grey and unclickable until the countdown finishes or a server response
		// re-enables it.
		button.setBackground(getActivity().getDrawable(R.color.border_sivi));
		button.setClickable(false);

		try {
			// CountDownTimer is started on the UI thread so its callbacks there can update the
			// dialog's views.
			getActivity().runOnUiThread(() -> {
				try {
					if (lastSmsTime != 3) {
						pokreniBrojac(120 * 1000, timerFunctions);
					} else {
						pokreniBrojac(5 * 60 * 1000, timerFunctions);
					}

				} catch (Exception e) {
					LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
							.printException(e);
				}
			});
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
					.printException(e);
		}

		// Asks the backend to send the code to the full number, with the force, from-app and test
		// flags set.
		SmsRequest smsRequest = new SmsRequest();
		smsRequest.setPhone(phone);
		smsRequest.setForce(true);
		smsRequest.setFromApp(true);
		smsRequest.setSmsTest(true);

		ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(smsRequest,
				new CallbackInterfaceResponse() {
					@Override
					public void getResponseObject(Object object) {
						// Codes 0 and 2 only confirm the send, so the button stays disabled until
						// the timer ends. Code -1 (sent within the last minute) and code 1 (number
						// already used) re-enable it at once.
						switch (((SmsResponse) object).getResponseCode()) {
							case 0:
								ToastManager.showToast("Kod je poslat.");
								break;
							case -1:
								ToastManager.showToast(
										"Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
								button.setClickable(true);
								button.setBackground(
										getActivity().getDrawable(R.drawable.blue_btn_normal));
								smsInProgress = false;
								break;
							case 1:
								ToastManager.showToast("Broj se već koristi.");
								button.setClickable(true);
								button.setBackground(
										getActivity().getDrawable(R.drawable.blue_btn_normal));
								smsInProgress = false;
								break;
							case 2:
								ToastManager.showToast("Kod je poslat.");
								break;
						}
					}

					@Override
					public void onError() {
						ToastManager.showToast("Kod nije poslat.");
						smsInProgress = false;
					}
				}
		);
	}

	private void showToastOnThread(String text) {
		// Posting to the main looper lets callers on any thread show the toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ToastManager.showToast(text);
			}
		});
	}

	/**
	 * Marks a missed spinner: red row background, white label with 20 px left padding, and an
	 * inverted star when the field is required. The condition spinner's listener restores that
	 * row's background once something is picked.
	 */
	private void forgottenSpinner(TextViewModel textViewModel) {
		try {
			getActivity().runOnUiThread(() -> {
				try {
					((ViewGroup) textViewModel.getSpinnerObject().getParent())
							.setBackgroundColor(
									getResources().getColor(R.color.bubble_drawer_red));
					textViewModel.getLabelaTextView()
							.setTextColor(Color.WHITE);
					textViewModel.getLabelaTextView()
							.setPadding(20, 0, 0, 0);

					if (textViewModel.getField().isRequired()) {
						textViewModel.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.ic_star_mandatory_invert, 0);
					}
				} catch (Exception e) {
					LogUtil.printExceptions(e);
				}
			});
		} catch (Exception e) {
			LogUtil.printExceptions(e);
		}
	}

	private void forgottenEditText(EditTextModel editTextModel) {
		try {
			getActivity().runOnUiThread(() -> {
				// The edit text's grandparent is the coloured row, one level above the spinner
				// case.
				try {
					((ViewGroup) editTextModel.getEditText().getParent().getParent())
							.setBackgroundColor(
									getResources().getColor(R.color.bubble_drawer_red));
					editTextModel.getLabelaTextView()
							.setTextColor(Color.WHITE);
					editTextModel.getLabelaTextView()
							.setPadding(20, 0, 0, 0);
					if (editTextModel.getField().isRequired()) {
						editTextModel.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.ic_star_mandatory_invert, 0);
					}
				} catch (Exception e) {
					LogUtil.printExceptions(e);
				}
			});
		} catch (Exception e) {
			LogUtil.printExceptions(e);
		}
	}

	/**
	 * Strings are sent as-is and everything else as Gson JSON, all as text/plain. "abc" stays abc,
	 * 90 becomes 90, true becomes true, and a list of 3 and 7 becomes [3,7].
	 */
	public static RequestBody toRequestBody(Object value) {
		Gson gson = new Gson();
		if (value instanceof String) {
			RequestBody requestBody = RequestBody
					.create(MediaType.parse("text/plain"), String.valueOf((String) value));
			return requestBody;
		}
		return RequestBody
				.create(MediaType.parse("text/plain"), gson.toJson(value));
	}

	public void pokreniBrojac(long wait, TimerFunctions timerFunctions) {
		try {
			// Ticks every 1000 ms and reports both the mm:ss text and the raw remaining
			// milliseconds. 95000 ms gives seconds 35 and minutes 1, that is "01:35". Minutes are
			// taken modulo 60, so an hour or more wraps around.
			countDownTimer = new CountDownTimer(wait, 1000) {

				public void onTick(long millisUntilFinished) {

					int ms = (int) millisUntilFinished;

					int seconds = (ms / (1000)) % 60;
					int minutes = ((ms / (1000 * 60)) % 60);

					timerFunctions.onTick(
							twoDigitString(minutes) + ":" + twoDigitString(seconds));
					timerFunctions.onTick(ms);
				}

				public void onFinish() {
					timerFunctions.onFinish();
				}
			}.start();
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
					.add(Log.VERBOSE, TAG, "pokreniBrojac", e);
			System.out.println("pokreniBrojac Error: " + e.getMessage());
			System.out.println("Stack trace!");
			for (StackTraceElement element : e.getStackTrace()) {
				System.out.println(element.toString());
			}
		}
	}

	/**
	 * Pads to two digits: 0 gives "00", 7 gives "07", 35 gives "35".
	 */
	private String twoDigitString(long number) {

		if (number == 0) {
			return "00";
		}

		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		try {
			// Exceptions from the default permission handling are logged instead of propagated.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} catch (Exception e) {
			LogUtil.printExceptions(e);
		}
	}

	/**
	 * One date/time row: the picked date plus the chosen time labels. Rows stay attached to their
	 * views through the listeners that fill them.
	 */
	public class DateTime {
		int year; // date
		int month; // date
		int day; // date
		List<String> times = new ArrayList<>(); // times

		@NonNull
		@Override
		public String toString() {
			String string = "";
			for (String s : times) {
				string += s + ", ";
			}
			// Cuts the trailing ", " after the last time. With no times the result ends in a
			// single space after the date, so ["10:00","11:00"] gives "Y/M/D 10:00, 11:00".
			string = string.length() > 2 ? string.substring(0, string.length() - 2) : string;

			return year + "/" + month + "/" + day + " " + string;
		}

	}

	/**
	 * Countdown callbacks: the int overload receives remaining milliseconds, the String overload
	 * the mm:ss text, and onFinish runs when time runs out.
	 */
	interface TimerFunctions {
		void onTick(int seconds);

		void onTick(String string);

		void onFinish();
	}

}

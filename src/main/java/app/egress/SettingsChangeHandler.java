/*
 * Handles strings entered in MainActivity, picked by the action index. Index 0 submits plain
 * input, 1 checks and registers a client id, 2 submits a credential with the stored auth pair, 3
 * saves the language, and any other index saves the theme. Language and theme are written to
 * shared preferences and copied into uiState, then the activity is recreated to apply them.
 */
package app.egress;

import store.vpnvendor.vpnclient.R;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Pattern;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import settings.AutoStartSettings;
import store.vpnvendor.vpnclient.MainActivity;

// Text input callbacks of MainActivity, chosen by the action index.
public final class SettingsChangeHandler implements Function1 {
    public final int action;
    public final MainActivity activity;

    public SettingsChangeHandler(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object input) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                String str = (String) input;
                VpnViewModel viewModel = mainActivity.getViewModel();
                // Launches InputSubmitCoroutine with the raw string and does no checking here.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InputSubmitCoroutine(viewModel, str, null));
                return unit;
            }
            case 1: {
                String str = (String) input;
                VpnViewModel viewModel = mainActivity.getViewModel();
                // Normalises the input with StringsKt.trim and upper-cases it in Locale.ROOT, so
                // abcd1234efgh5678 becomes ABCD1234EFGH5678 and passes the check below.
                String upperCase = StringsKt.trim(str).toString().toUpperCase(Locale.ROOT);
                // Only the length is logged, never the id itself.
                Log.d("VpnClient", "registerWithClientId: id length=" + upperCase.length());
                // The id must be exactly 16 characters from A to Z and 0 to 9; a 15-character or
                // hyphenated id fails and only a message is shown.
                Pattern patternCompile = Pattern.compile("^[A-Z0-9]{16}$");
                if (!patternCompile.matcher(upperCase).matches()) {
                    Log.w("VpnClient", "registerWithClientId: invalid format");
                    viewModel.showMessage(viewModel.getString(R.string.err_invalid_client_id));
                } else {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterClientCoroutine(viewModel, upperCase, null));
                }
                return unit;
            }
            case 2: {
                String str = (String) input;
                VpnViewModel viewModel = mainActivity.getViewModel();
                String authId = viewModel.authId;
                // Does nothing unless both authId and authToken are set, so the input is dropped
                // without notice otherwise.
                if (authId != null) {
                    String authToken = viewModel.authToken;
                    if (authToken != null) {
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CredentialSubmitCoroutine(viewModel, authId, authToken, str, null));
                    }
                }
                return unit;
            }
            case 3: {
                String str = (String) input;
                VpnViewModel viewModel = mainActivity.getViewModel();
                AutoStartSettings autoStartSettings = viewModel.container.primarySettings;
                // SharedPreferences.apply updates the in-memory value at once and writes to disk
                // later, so the new value is readable before recreate runs.
                autoStartSettings.prefs.edit().putString("language", str).apply();
                MutableStateFlow uiState = viewModel.uiState;
                uiState.setValue(MainUiState.copy((MainUiState) uiState.getValue(), null, null, null, 0L, 0L, false, null, null, null, null, false, null, str, null, false, 0, 0, null, null, null, 1044479));
                // Recreates the activity after both the preference and uiState hold the new
                // language.
                mainActivity.recreate();
                return unit;
            }
            default: {
                String str = (String) input;
                VpnViewModel viewModel = mainActivity.getViewModel();
                AutoStartSettings autoStartSettings = viewModel.container.primarySettings;
                // Same steps as the language case, using the theme key and passing the value one
                // argument later in the copy.
                autoStartSettings.prefs.edit().putString("theme", str).apply();
                MutableStateFlow uiState = viewModel.uiState;
                uiState.setValue(MainUiState.copy((MainUiState) uiState.getValue(), null, null, null, 0L, 0L, false, null, null, null, null, false, null, null, str, false, 0, 0, null, null, null, 1040383));
                mainActivity.recreate();
                return unit;
            }
        }
    }
}

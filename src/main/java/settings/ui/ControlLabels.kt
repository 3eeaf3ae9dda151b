/*
 * The labels of the compiled settings/ui pieces: CONNECT to CLOSE are the button labels
 * ContentLambda picks by its index (0 to 8), EMAIL_HINT and CLIENT_ID_HINT the text-field labels of
 * ListItemContent (e-mail, client id). AppUpdateChecker.copyMenu builds the pieces with the index of the label it wants.
 */
package settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import store.vpnvendor.vpnclient.R

object ControlLabels {
    @JvmField val CONNECT: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_connect)) }
    @JvmField val DISCONNECT: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_disconnect)) }
    @JvmField val ABOUT: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_about)) }
    @JvmField val SIGN_OUT: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_sign_out)) }
    @JvmField val REGISTER: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_register)) }
    @JvmField val SEND_EMAIL: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_send_email)) }
    @JvmField val INSTALL_UPDATE: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_install_update)) }
    @JvmField val LATER: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_later)) }
    @JvmField val CLOSE: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_close)) }
    @JvmField val EMAIL_HINT: @Composable () -> Unit = { Text(stringResource(R.string.hint_email)) }
    @JvmField val CLIENT_ID_HINT: @Composable () -> Unit = { Text(stringResource(R.string.hint_client_id)) }
}

/*
 * The labels of the compiled settings/ui pieces: FIRST to NINTH are the button labels ContentLambda
 * picks by its index (0 to 8), TENTH and ELEVENTH the text-field labels of ListItemContent (e-mail,
 * client id). AppUpdateChecker.copyMenu builds the pieces with the index of the label it wants.
 */
package settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import store.vpnvendor.vpnclient.R

object DisconnectReason {
    @JvmField val FIRST: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_connect)) }
    @JvmField val SECOND: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_disconnect)) }
    @JvmField val THIRD: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_about)) }
    @JvmField val FOURTH: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_sign_out)) }
    @JvmField val FIFTH: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_register)) }
    @JvmField val SIXTH: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_send_email)) }
    @JvmField val SEVENTH: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_install_update)) }
    @JvmField val EIGHTH: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_later)) }
    @JvmField val NINTH: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_close)) }
    @JvmField val TENTH: @Composable () -> Unit = { Text(stringResource(R.string.hint_email)) }
    @JvmField val ELEVENTH: @Composable () -> Unit = { Text(stringResource(R.string.hint_client_id)) }
}

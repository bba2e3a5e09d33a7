/* Stand-in for androidx appcompat's AppCompatActivity (not served): the served utilcode 1.30.7's
 * UtilsTransActivity extends it, and ToastUtils loads that class (through PermissionUtils) before
 * every toast. Here it is the support library's AppCompatActivity under the androidx name. */
package androidx.appcompat.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}

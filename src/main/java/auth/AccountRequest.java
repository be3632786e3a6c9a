/*
 * Carries an Account, an integer request id and a GoogleSignInAccount across a Parcel as tagged
 * fields 1 to 4, which AccountRequestCreator reads back by the same ids. Callers use the public
 * constructor, which fixes the version at 2. The package-private constructor lets the creator keep
 * whatever version arrived in the parcel.
 */
package auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

public final class AccountRequest extends BaseParcelable {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    final int version;
    private final Account account;
    private final int requestId;
    private final GoogleSignInAccount signInAccount;

    AccountRequest(int version, Account account, int requestId, GoogleSignInAccount googleSignInAccount) {
        this.version = version;
        this.account = account;
        this.requestId = requestId;
        this.signInAccount = googleSignInAccount;
    }

    public AccountRequest(Account account, int requestId, GoogleSignInAccount googleSignInAccount) {
        this(2, account, requestId, googleSignInAccount);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        // These field ids must stay in step with the branches in AccountRequestCreator; if a
        // number changes, that field falls into the reader's skip path and comes back as 0 or
        // null.
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
        ParcelWriter.writeInt(parcel, 3, this.requestId);
        ParcelWriter.writeParcelable(parcel, 4, this.signInAccount, flags, false);
        ParcelWriter.finishObject(parcel, start);
    }
}

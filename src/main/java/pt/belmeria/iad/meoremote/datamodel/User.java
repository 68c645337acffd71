/*
 * Carries one user account's credentials and default flag, and converts between the parcel form
 * used to pass it across Android components and the UserDatabase.DBEntry row form. toModel and
 * toDatabase copy the same five fields in opposite directions, and clone copies them field by
 * field, so a new field must be added to all three and to both parcel methods.
 */
package pt.belmeria.iad.meoremote.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import pt.belmeria.iad.meoremote.database.UserDatabase;

public class User implements Parcelable {
	public String username;
	public String accountname;
	public String password;
	public boolean isdefault;
    public String accountid;
	
	@Override
	public User clone() {
		User u = new User();
		u.username = this.username;
		u.password = this.password;
		u.accountname = this.accountname;
		u.isdefault = this.isdefault;
		u.accountid = this.accountid;
		return u;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	   /**
	    * Written order is username, password, accountname, isdefault, accountid, which differs
	    * from declaration order; the Parcel constructor reads in this same sequence.
	    */
	   @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(username);
	        dest.writeString(password);
	        dest.writeString(accountname);
	        dest.writeSerializable(isdefault);
	        dest.writeString(accountid);
	    }

	    public static final Parcelable.Creator<User> CREATOR
	            = new Parcelable.Creator<User>() {
	        public User createFromParcel(Parcel in) {
	            return new User(in);
	        }

	        public User[] newArray(int size) {
	            return new User[size];
	        }
	    };
	
	    public User() {
	    	
	    }
	    
	    public User(Parcel in) {
	        username = in.readString();
	        password = in.readString();
	        accountname = in.readString();
	        // isdefault was written from a primitive, so the boxed value read here is not null and
	        // unboxes without error.
	        isdefault = (Boolean)in.readSerializable();
	        accountid = in.readString();
	    }
	    
	    public static User toModel(UserDatabase.DBEntry u) {
	    	User m = new User();
	    	m.isdefault = u.isdefault;
	    	m.password = u.password;
	    	m.username = u.username;
	    	m.accountname = u.accountname;
	    	m.accountid = u.accountid;
	    	
	    	return m;
	    }
	    
	    public static UserDatabase.DBEntry toDatabase(User u) {
	    	UserDatabase.DBEntry m = new UserDatabase.DBEntry();
	    	m.isdefault = u.isdefault;
	    	m.password = u.password;
	    	m.username = u.username;
	    	m.accountname = u.accountname;
	    	m.accountid = u.accountid;
	    	return m;
	    }
	
}

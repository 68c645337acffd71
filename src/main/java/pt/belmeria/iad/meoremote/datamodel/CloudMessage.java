package pt.belmeria.iad.meoremote.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message from the cloud messaging service: a title, a text, an optional link and when it was
 * published (milliseconds, -1 when unknown).
 */
public class CloudMessage implements Parcelable {

	public String title;
	public String description;
	public String uri;
	public long when = -1;

	public CloudMessage() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public CloudMessage(Parcel in) {
		this.title = in.readString();
		this.description = in.readString();
		this.uri = in.readString();
		this.when = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeString(this.uri);
		dest.writeLong(this.when);
	}

	public static final Parcelable.Creator<CloudMessage> CREATOR = new Parcelable.Creator<CloudMessage>() {

		@Override
		public CloudMessage createFromParcel(Parcel source) {
			return new CloudMessage(source);
		}

		@Override
		public CloudMessage[] newArray(int size) {
			return new CloudMessage[size];
		}
	};
}

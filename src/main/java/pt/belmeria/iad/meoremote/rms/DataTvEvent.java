/*
 * Pairs a scheduled TV event id with its channel and the DataProgram it refers to. It is built
 * from a DOM event element, from explicit values or from a Parcel.
 */
package pt.belmeria.iad.meoremote.rms;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataTvEvent implements Parcelable{
	public String channelId;
	public String eventId;
	public String channelName;
	
	public DataProgram program;
	
	/**
	 * Reads children by position: item 0 holds the event id, item 1 holds two children with the
	 * channel id then the channel name, and item 2 is the program element passed to DataProgram.
	 * Any other layout, including whitespace text nodes, shifts these indexes.
	 */
	public DataTvEvent(Node domEvent){
		NodeList children = domEvent.getChildNodes();
		
		eventId = children.item(0).getFirstChild().getNodeValue();
		
		//	channelId channelName
		channelId = children.item(1).getChildNodes().item(0).getFirstChild().getNodeValue();
		
		channelName = children.item(1).getChildNodes().item(1).getFirstChild().getNodeValue();

		program = new DataProgram(children.item(2));
		
	}
	
	public DataTvEvent(String eventId,String channelId,String channelName, DataProgram program){
		this.eventId = eventId;
		this.channelId = channelId;
		this.channelName = channelName;
		this.program = program;		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Written as eventId, channelId, channelName, program; the Parcel constructor must read in
		// the same order.
		dest.writeString(eventId);
		dest.writeString(channelId);
		dest.writeString(channelName);
		dest.writeParcelable(program, 0);
		
	}
	public static final Parcelable.Creator<DataTvEvent> CREATOR = new Parcelable.Creator<DataTvEvent>() {
        public DataTvEvent createFromParcel(Parcel in) {
            return new DataTvEvent(in);
        }

        public DataTvEvent[] newArray(int size) {
            return new DataTvEvent[size];
        }
    };
	
	public DataTvEvent(){
	}
	
	public DataTvEvent(Parcel in){		
		eventId = in.readString();
		channelId = in.readString();
		channelName = in.readString();
		
		// The class loader lets readParcelable resolve the CREATOR of DataProgram.
		ClassLoader classLoader = getClass().getClassLoader();
		program = in.readParcelable(classLoader);
		
	}
}

/*
 * Holds one EPG program with its optional record and alert event ids, built from a DOM program
 * element or restored from a Parcel. The DOM constructor reads the element's children purely by
 * position. It extracts their text with the two getAllContentsFromNode helpers and hands the
 * fields to DataProgramDetails. writeToParcel and the Parcel constructor must keep the same order:
 * record id, alert id, then the details.
 */
package pt.belmeria.iad.meoremote.rms;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataProgram implements Parcelable{


	public String recordEventID;
	public String alertEventID;
	public DataProgramDetails details;
	
	
    /**
     * Walks the subtree depth first, appending each text node's value in document order and
     * descending into every other child; for example, a node holding "The " and an element
     * containing "News" yields "The News".
     */
    private static void getTextContent(Node node, StringBuffer output) throws DOMException
    {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.TEXT_NODE)
                output.append(child.getNodeValue());
            else
                getTextContent(child, output);
        }
    }

    // gets ALL the text contents in one string
    private String getAllContentsFromNode(Node node)
    {
        StringBuffer content = new StringBuffer();
        getTextContent(node, content);
        return content.toString();
    }
    
	/**
	 * Expects at least eight children in this order: id, start time, end time, duration, name,
	 * description, record marker, alert marker. Whitespace text nodes between them would shift the
	 * indexes, and items 0 to 3 must each have a first child or the getNodeValue call throws
	 * NullPointerException.
	 */
	public DataProgram(Node domProgram){
				
		NodeList childToProgram = domProgram.getChildNodes();
		
		String id = childToProgram.item(0).getFirstChild().getNodeValue();
		String starttime = childToProgram.item(1).getFirstChild().getNodeValue();
		String endtime = childToProgram.item(2).getFirstChild().getNodeValue();
		String duration = childToProgram.item(3).getFirstChild().getNodeValue();
		String name = getAllContentsFromNode(childToProgram.item(4));
		
		String description = "";
		// A description without children stays an empty string; otherwise only its direct child
		// values are joined, without descending.
		if(childToProgram.item(5).hasChildNodes())
			description = getAllContentsFromNode(childToProgram.item(5).getChildNodes());
		
		this.details = new DataProgramDetails(id ,starttime,endtime,duration,name,description);
		
		// Each event id is the value of the first attribute in the marker's attribute map; without
		// attributes the id stays null.
		if(childToProgram.item(6).hasAttributes()){
			recordEventID = childToProgram.item(6).getAttributes().item(0).getNodeValue();
		}
	
		if(childToProgram.item(7).hasAttributes()){
			alertEventID = childToProgram.item(7).getAttributes().item(0).getNodeValue();
		}
	    
	}
	 /**
	  * Unlike the Node overload, reads only each item's own node value and does not recurse.
	  */
	 private String getAllContentsFromNode(NodeList nodelist)
	    {
	        StringBuilder sb = new StringBuilder();
	        for (int i=0; i<nodelist.getLength(); i++)
	        {
	            Node node = nodelist.item(i);
	            sb.append(node.getNodeValue());

	        }
	        return sb.toString();
	    }
	public String toString(){
		StringBuilder sb = new StringBuilder(100);
		sb.append("\n* Program Details");
		sb.append("\n* ID = "+ this.details.id);
		sb.append("\n* NAME = "+ this.details.name);
		sb.append("\n* DESCRIPTION = "+ this.details.description);
		sb.append("\n* -----------------------*");
		return sb.toString();
					
				
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recordEventID);
		dest.writeString(alertEventID);
		dest.writeParcelable(details, 0);

		
	}
	public static final Parcelable.Creator<DataProgram> CREATOR = new Parcelable.Creator<DataProgram>() {
        public DataProgram createFromParcel(Parcel in) {
            return new DataProgram(in);
        }

        public DataProgram[] newArray(int size) {
            return new DataProgram[size];
        }
    };
	
	public DataProgram(){
	}
	
	public DataProgram(Parcel in){
		recordEventID = in.readString();
		alertEventID = in.readString();
		
		// DataProgram's own class loader lets readParcelable resolve the CREATOR of
		// DataProgramDetails.
		ClassLoader classLoader = getClass().getClassLoader();
		
		this.details = in.readParcelable(classLoader);
		
	} 


}

/*
 * Translates remote commands, digits and characters into key codes for the set-top box. The
 * constructor fills a command-to-code map and a list of characters, each with its key and
 * multi-tap press count. The Retrieve methods only read these tables, looking commands up in the
 * map and scanning the list for characters. They report a miss as -1, null or HandledException.
 */
package pt.belmeria.iad.meoremote.stbinterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.util.HandledException;

public class RemoteKeyManager {

	public enum RemoteCommand {back,menu,channel_up,channel_down,exit,volume_up,volume_down,mute,guide,last_channel,record,play,forward,rewind,power,info,search,number_1,number_2,number_3,number_4,number_5,number_6,number_7,number_8,number_9,number_0,ok,left,right,up,down,plus,minus,enter,vod,skipforward,skipbackward,stop,red,green,yellow,blue,pause,delete,options,rosebutton,recordings,playpause};
	/**
	 * Holds the 26 lowercase letters, the space and the ten digits, each character once, so a
	 * scan's first match is its only match.
	 */
	ArrayList<CharacterKey> characterkeys = new ArrayList<CharacterKey>();
	/**
	 * Some commands share a code: plus and channel_up are both 0x21, minus and channel_down 0x22,
	 * and rewind and skipbackward 0x76; skipforward and pause get no entry.
	 */
	HashMap<RemoteCommand,Integer> remotecommands = new HashMap<RemoteKeyManager.RemoteCommand,Integer>();
	
	public RemoteKeyManager(){
		remotecommands.put(RemoteCommand.number_0,0x30);
		remotecommands.put(RemoteCommand.number_1,0x31);
		remotecommands.put(RemoteCommand.number_2,0x32);
		remotecommands.put(RemoteCommand.number_3,0x33);
		remotecommands.put(RemoteCommand.number_4,0x34);
		remotecommands.put(RemoteCommand.number_5,0x35);
		remotecommands.put(RemoteCommand.number_6,0x36);
		remotecommands.put(RemoteCommand.number_7,0x37);
		remotecommands.put(RemoteCommand.number_8,0x38);
		remotecommands.put(RemoteCommand.number_9,0x39);
		remotecommands.put(RemoteCommand.back,0x08);
		remotecommands.put(RemoteCommand.ok,0x0D); //enter
		remotecommands.put(RemoteCommand.menu,0x24); //home
		remotecommands.put(RemoteCommand.left,0x25);
		remotecommands.put(RemoteCommand.right,0x27);
		remotecommands.put(RemoteCommand.up,0x26);
		remotecommands.put(RemoteCommand.down,0x28);
		remotecommands.put(RemoteCommand.plus,0x21);
		remotecommands.put(RemoteCommand.minus,0x22);
		remotecommands.put(RemoteCommand.volume_up,0xAF);
		remotecommands.put(RemoteCommand.volume_down,0xAE);
		remotecommands.put(RemoteCommand.mute,0xAD);
		remotecommands.put(RemoteCommand.exit, 0x1B);
		remotecommands.put(RemoteCommand.channel_up, 0x21);
		remotecommands.put(RemoteCommand.channel_down, 0x22);
		remotecommands.put(RemoteCommand.guide, 0x70);
		remotecommands.put(RemoteCommand.last_channel, 0x9C);
		remotecommands.put(RemoteCommand.record, 0xE1);
		remotecommands.put(RemoteCommand.play, 0x78);
		remotecommands.put(RemoteCommand.forward, 0x79);
		remotecommands.put(RemoteCommand.rewind, 0x76);
		remotecommands.put(RemoteCommand.power,0xE9);
		remotecommands.put(RemoteCommand.info,0x9F);
		remotecommands.put(RemoteCommand.search, 0x6A);
		remotecommands.put(RemoteCommand.enter, 0x2B);
		remotecommands.put(RemoteCommand.vod, 0x72);
		remotecommands.put(RemoteCommand.skipbackward, 0x76);
		remotecommands.put(RemoteCommand.stop, 0x7B);
		remotecommands.put(RemoteCommand.red, 0x8C);
		remotecommands.put(RemoteCommand.green, 0x8D);
		remotecommands.put(RemoteCommand.blue, 0x8F);
		remotecommands.put(RemoteCommand.yellow, 0x8E);
		remotecommands.put(RemoteCommand.delete, 0x2E);
		remotecommands.put(RemoteCommand.options, 0x6F);
		remotecommands.put(RemoteCommand.rosebutton, 0xED);
		remotecommands.put(RemoteCommand.recordings, 0x73);
		remotecommands.put(RemoteCommand.playpause, 0xB3);
		
		// letters on the number keys 2-9, multi-tap style (keys 7 and 9 carry four letters)
		char c = 'a';
		// Letters store the key number i itself (2 to 9) as remotekey, not its code; for example
		// 's' is the fourth letter on 7, so it is key 7 with 4 presses, and 'z' ends the run on
		// key 9.
		for (int i=2;i<=9;i++){
			int maxrep;
			if (i==7||i==9)
				maxrep=4;
			else
				maxrep=3;
			for (int j=0;j<maxrep;j++){
				CharacterKey ck = new CharacterKey();
				ck.character=c;
				ck.remotekey=i;
				ck.repetitions=j+1;
				characterkeys.add(ck);
				c++;
			}
		}
		
		CharacterKey ck = new CharacterKey();
		ck.character = ' ';
		// Space is key number 0 pressed once, stored as the number like the letters rather than as
		// code 0x30.
		ck.remotekey=0;
		ck.repetitions=1;
		characterkeys.add(ck);
		
		
		// Adds '0' to '9' with codes 0x30 to 0x39; '0' and '1' take one press, the others come after their key's letters: four presses, five on 7 and 9.
		c = '0';
		int k = 0x30;
		for (int i=0;i<10;i++){
			CharacterKey digitKey = new CharacterKey();
			digitKey.character=c;
			c++;
			digitKey.remotekey=k;
			k++;
			// Example: i=7 gives '7' with code 0x37 and 5 presses, one past p, q, r and s.
			if (i==1||i==0)
				digitKey.repetitions=1;
			else
				digitKey.repetitions=(i==7||i==9)?5:4;
			characterkeys.add(digitKey);
		}
	}
	
	/**
	 * Returns the code mapped for a single digit 0 to 9, so 7 gives 0x37; any other value,
	 * including 10 or a negative, gives -1.
	 */
	public int RetrieveNumber(int number){
		return number==0?remotecommands.get(RemoteCommand.number_0):(number==1?remotecommands.get(RemoteCommand.number_1):
					  (number==2?remotecommands.get(RemoteCommand.number_2):(number==3?remotecommands.get(RemoteCommand.number_3):
					  (number==4?remotecommands.get(RemoteCommand.number_4):(number==5?remotecommands.get(RemoteCommand.number_5):
					  (number==6?remotecommands.get(RemoteCommand.number_6):(number==7?remotecommands.get(RemoteCommand.number_7):
					  (number==8?remotecommands.get(RemoteCommand.number_8):(number==9?remotecommands.get(RemoteCommand.number_9):-1)))))))));
	}
	
	/**
	 * Linear scan that returns the list's own entry, so a caller changing its fields changes the
	 * table; uppercase letters and punctuation other than space are absent and give null.
	 */
	public CharacterKey RetrieveCharacter(char character){
		for (CharacterKey ck : characterkeys){
			if (ck.character==character)
				return ck;
		}
		return null;
	}
	
	/**
	 * Same scan as RetrieveCharacter but returns only remotekey, with -1 for an absent character.
	 */
	public int RetrieveCharacterRemoteKey(char character){
		for (CharacterKey ck : characterkeys){
			if (ck.character==character)
				return ck.remotekey;
		}
		return -1;
	}
	
	public int RetrieveCharacterRemoteKeyRepetitions(char character){
		for (CharacterKey ck : characterkeys){
			if (ck.character==character)
				return ck.repetitions;
		}
		return -1;
	}
	
	
	
	/**
	 * For a command with no entry, such as skipforward or pause, get returns null and unboxing it
	 * to int throws, which reaches the caller as HandledException.
	 */
	public int RetrieveCommandKey(RemoteCommand remotecommand) throws HandledException{
		try {
			return remotecommands.get(remotecommand);
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Lists every enum constant name in alphabetical order, whether or not it has a code, so pause
	 * appears even though RetrieveCommandKey fails for it.
	 */
	public ArrayList<String> RetrieveCommands(){
		ArrayList<String> commands = new ArrayList<String>();
		for (RemoteCommand remotecommand : RemoteCommand.values()){
			commands.add(remotecommand.toString());
		}
		Collections.sort(commands);
		return commands;
	}
	
	
}

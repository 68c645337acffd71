/*
 * Classifies the device as powerful or slow by reading the maximum frequency of cpu0 from sysfs;
 * any read or parse failure yields slow.
 */
package pt.belmeria.iad.meoremote.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class PerfomanceManager {

	final static int GIGA = 1000000;
	/**
	 * sysfs reports this value in kHz, so the threshold is 600 MHz: 1200000 gives powerful, while
	 * 600000 gives slow because the test is strictly greater.
	 */
	final static int SIXHUNDRED = 600000;
	
	public enum Perfomance {
		powerful,
		slow
	}
	
	public static Perfomance getPerfomance()  {
		try {
			int hz = getCPUFrequencyMax();
			if (hz > SIXHUNDRED) return Perfomance.powerful;
		} catch (HandledException he) {
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
		}
		return Perfomance.slow;
	}


  static int getCPUFrequencyMax() throws Exception {
        String result= "";
        String cpuMaxFreqPath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

        InputStream in;
        in = new FileInputStream(cpuMaxFreqPath);
        
        try {
        	result = readFully(in);
        } finally {
        	in.close();
        }

        return Integer.parseInt(result);
    }

  /**
   * Joins all lines with no separator, so the one-line file "1200000\n" becomes "1200000" for
   * parseInt; the caller owns and closes the stream.
   */
  public static final String readFully(InputStream pInputStream) throws IOException, HandledException {
      try {
	      StringBuilder sb = new StringBuilder();
	      
	      Scanner sc = new Scanner(pInputStream);
	      while (sc.hasNextLine()) {
	      	sb.append(sc.nextLine());
	      }
	      return sb.toString();
      } catch(Exception ex) {
      	if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) ex.printStackTrace();
      	throw new HandledException(ex);
      }
  }
 
}

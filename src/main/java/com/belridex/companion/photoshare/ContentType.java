/*
 * Maps each supported media kind to its MIME string through a toString override, and offers static
 * lookups between constants, file extensions and MIME strings. fromMIME matches against toString,
 * so editing a MIME string also changes which input fromMIME accepts. name() gives the constant's
 * identifier rather than the MIME string.
 */
package com.belridex.companion.photoshare;

public enum ContentType {
	jpeg {
		@Override
		public String toString() {
			return "image/jpeg";
		}
	},
	bmp {
        @Override
        public String toString() {
            return "image/bmp";
        }
    },
    gif {
        @Override
        public String toString() {
            return "image/gif";
        }
    },
	png {
		@Override
		public String toString() {
			return "image/png";
		}
	},
	mediaroom {
		@Override
		public String toString() {
			return "application/vnd.microsoft-tvui+xml";
		}
	},
    mp3 {
        @Override
        public String toString() {
            return "audio/mp3";
        }
    },
    wma {
        @Override
        public String toString() {
            return "audio/wma";
        }
    },
    wav {
        @Override
        public String toString() {
            return "audio/wav";
        }
    },
	mp4 {
		@Override
		public String toString() {
			return "video/mp4";
		}
	},
    ts {
        @Override
        public String toString() {
            return "video/mp2t";
        }
    },
    avi {
        @Override
        public String toString() {
            return "video/avi";
        }
    },
    mpeg {
        @Override
        public String toString() {
            return "video/mpeg";
        }
    },
    mpg {
        @Override
        public String toString() {
            return "video/mpg";
        }
    },
	/**
	 * Java identifiers cannot begin with a digit, hence the underscore; valueOf needs "_3gp",
	 * while toString gives "video/3gpp".
	 */
	_3gp {
		@Override
		public String toString() {
			return "video/3gpp";
		}
	},
	h264 {
		@Override
		public String toString() {
			return "video/h264";
		}
	},
    txt {
        @Override
        public String toString() {
            return "text/plain";
        }
    },
    js {
        @Override
        public String toString() {
            return "text/javascript";
        }
    },
    xml {
        @Override
        public String toString() {
            return "text/xml";
        }
    }
    ;
	
	/**
	 * Returns the extension with its leading dot, or null for any type not listed, which includes
	 * all audio types and every video type except mp4; mediaroom and xml both give ".xml".
	 */
	public static String getExtension(ContentType ctype){
		if (ctype==ContentType.mp4) return ".mp4";
		else if(ctype==ContentType.mediaroom) return ".xml";		
		else if(ctype==ContentType.jpeg) return ".jpg";
		else if(ctype==ContentType.png) return ".png";
		else if(ctype==ContentType.gif) return ".gif";
		else if(ctype==ContentType.bmp) return ".bmp";
        else if(ctype==ContentType.xml) return ".xml";
		return null;
	}
	
	/**
	 * A null argument yields false; only bmp, gif, jpeg and png count as images.
	 */
	public static boolean isImage(ContentType ctype){
		if (ctype==null) return false;
		if (ctype==ContentType.bmp) return true;
        if (ctype==ContentType.gif) return true;
		if (ctype==ContentType.jpeg) return true;
		if (ctype==ContentType.png) return true;
		return false;
	}
	
	/**
	 * Matching is exact and case-sensitive and expects no leading dot, so "jpg" gives jpeg but
	 * ".jpg" or "JPG" give null; a null ext throws NullPointerException.
	 */
	public static ContentType fromExtension(String ext){
		if (ext.equals("jpeg")) return jpeg;
		else if(ext.equals("jpg")) return jpeg;
		else if(ext.equals("png")) return png;
		else if(ext.equals("gif")) return gif;
		else if(ext.equals("bmp")) return bmp;
		else return null;
	}
	
	/**
	 * Scans values() in declaration order and returns the first constant whose MIME string equals
	 * mime, so "video/mp2t" gives ts; unknown or null input gives null.
	 */
	public static ContentType fromMIME(String mime){
		ContentType[] arr=ContentType.values();
		for (int i=0;i<arr.length;i++)
			if (arr[i].toString().equals(mime)) return arr[i];
		return null;
	}
}

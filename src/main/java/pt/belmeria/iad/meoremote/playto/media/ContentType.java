/*
 * Maps each supported media format to its MIME string, which each constant returns from
 * toString(). The static helpers translate between constants, file extensions and MIME strings.
 * fromMIME finds a constant by comparing against those toString() values, so changing a returned
 * string also changes which MIME text it accepts. Only the four image constants are recognised by
 * isImage and fromExtension, and getExtension covers only seven constants.
 */
package pt.belmeria.iad.meoremote.playto.media;

//enum with available content types
public enum ContentType {

    //images
    jpeg {
        @Override
        public String toString() {
            return "image/jpeg";
        }
    }, bmp {
        @Override
        public String toString() {
            return "image/bmp";
        }
    }, gif {
        @Override
        public String toString() {
            return "image/gif";
        }
    }, png {
        @Override
        public String toString() {
            return "image/png";
        }
    }, 
    
    //mediaroom
    mediaroom{
        @Override
        public String toString() {
            return "application/vnd.microsoft-tvui+xml";
        }
    },
    
    //audio
    mp3 {
        @Override
        public String toString() {
            return "audio/mp3";
        }
    }, wma {
        @Override
        public String toString() {
            return "audio/wma";
        }
    }, wav {
        @Override
        public String toString() {
            return "audio/wav";
        }
    }, 
    
    //video
    mp4 {
        @Override
        public String toString() {
            return "video/mp4";
        }
    }, ts {
        @Override
        public String toString() {
            return "video/mp2t";
        }
    }, avi {
        @Override
        public String toString() {
            return "video/avi";
        }
    }, mpeg {
        @Override
        public String toString() {
            return "video/mpeg";
        }
    }, mpg {
        @Override
        public String toString() {
            return "video/mpg";
        }
    }, _3gp {
        @Override
        public String toString() {
            return "video/3gpp";
        }
    }, h264 {
        @Override
        public String toString() {
            return "video/h264";
        }
    },
    
    //text
    txt {
        @Override
        public String toString() {
            return "text/plain";
        }
    }, js {
        @Override
        public String toString() {
            return "text/javascript";
        }
    }, xml {
        @Override
        public String toString() {
            return "text/xml";
        }
    };
    
    

    /**
     * Returns an extension with its leading dot for just seven constants: mp4, jpeg (".jpg"), png,
     * gif and bmp, plus mediaroom and xml, which both give ".xml". Any other constant, such as
     * mp3, ts or txt, falls through the nested conditionals to null, as does a null argument.
     */
    public static String getExtension(ContentType contenttype) {
        return (contenttype == mp4) ? ".mp4"
                : ((contenttype == mediaroom) ? ".xml"
                        : ((contenttype == jpeg) ? ".jpg"
                        		: ((contenttype==png) ? ".png"
                        				: (contenttype==gif) ? ".gif"
                        						: (contenttype==bmp) ? ".bmp"
                        								: (contenttype==xml) ? ".xml" : null) )) ;
    }

    /**
     * True only for bmp, gif, jpeg and png; a null argument returns false rather than throwing.
     */
    public static boolean isImage(ContentType contenttype) {
        boolean isimage = false;
        if (contenttype != null) {
            if (contenttype == bmp) {
                isimage = true;
            } else if (contenttype == gif) {
                isimage = true;
            } else if (contenttype == jpeg) {
                isimage = true;
            } else {
                if (contenttype == png) {
                    isimage = true;
                }
            }
        }
        return isimage;
    }

    /**
     * Exact, case-sensitive match without a leading dot: "jpg" and "jpeg" both give jpeg, while
     * "JPG" or ".png" give null. A null argument throws NullPointerException from equals.
     */
    public static ContentType fromExtension(String extension) {
        return (extension.equals("jpeg")) ? jpeg :
        	   (extension.equals("jpg")) ? jpeg :
        		   (extension.equals("png")) ? png :
        			   (extension.equals("gif") ? gif : 
        				   (extension.equals("bmp") ? bmp : null ));
    }
    
    /**
     * Scans the constants in declaration order and returns the first whose toString() equals the
     * argument exactly. For example "image/png" gives png, but "image/PNG" gives null. A null
     * argument also gives null, because equals(null) is false.
     */
    public static ContentType fromMIME(String contenttype) {
        ContentType ctype = null;
        ContentType values[] = ContentType.values();
        for (ContentType v: values) {
            if (v.toString().equals(contenttype)) {
                ctype = v;
                break;
            }
        }
        return ctype;
    }

}

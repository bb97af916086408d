/*
 * Turns text into application/x-www-form-urlencoded form, byte by byte through Cp1252. The four
 * public methods apply the same rule: ASCII letters, digits and the characters . - * _ are copied
 * unchanged, a space becomes '+', and every other char is mapped to a Cp1252 byte and written as
 * '%' followed by two uppercase hex digits. An empty input gives an empty string.
 */
package unnamed;

public class UrlEncoder {
   public static Archive cacheStore;

   public static String encodeUrl(CharSequence sequence) {
      int length = sequence.length();
      StringBuilder builder = new StringBuilder(length);

      for(int i = 0; i < length; ++i) {
         char ch = sequence.charAt(i);
         // The comparisons cover ASCII a-z (97 to 122), A-Z (65 to 90) and 0-9 (48 to 57).
         if((ch < 97 || ch > 122) && (ch < 65 || ch > 90) && (ch < 48 || ch > 57) && '.' != ch && '-' != ch && '*' != ch && '_' != ch) {
            if(ch == 32) {
               builder.append('+');
            } else {
               byte encoded = Cp1252Codec.toCp1252Byte(ch);
               builder.append('%');
               // The mask removes sign extension from the signed byte: -23 (0xE9) gives a high
               // digit of 14 and a low digit of 9, written as %E9.
               int digit = encoded >> 4 & 15;
               if(digit >= 10) {
                  // Adding 55 maps 10 through 15 to 'A' through 'F', so a byte of 0x2F becomes
                  // %2F.
                  builder.append((char)(digit + 55));
               } else {
                  builder.append((char)(48 + digit));
               }

               digit = encoded & 15;
               if(digit >= 10) {
                  builder.append((char)(55 + digit));
               } else {
                  builder.append((char)(digit + 48));
               }
            }
         } else {
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   public static String encodeUrlKeepStar(CharSequence sequence) {
      // Applies exactly the same rule as encodeUrl, so '*' and '-' are copied here as they are by
      // every method.
      int length = sequence.length();
      StringBuilder builder = new StringBuilder(length);

      for(int i = 0; i < length; ++i) {
         char ch = sequence.charAt(i);
         if((ch < 97 || ch > 122) && (ch < 65 || ch > 90) && (ch < 48 || ch > 57) && '.' != ch && '-' != ch && '*' != ch && '_' != ch) {
            if(ch == 32) {
               builder.append('+');
            } else {
               byte encoded = Cp1252Codec.toCp1252Byte(ch);
               builder.append('%');
               int digit = encoded >> 4 & 15;
               if(digit >= 10) {
                  builder.append((char)(digit + 55));
               } else {
                  builder.append((char)(48 + digit));
               }

               digit = encoded & 15;
               if(digit >= 10) {
                  builder.append((char)(55 + digit));
               } else {
                  builder.append((char)(digit + 48));
               }
            }
         } else {
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   public static String encodeUrlKeepDash(CharSequence sequence) {
      int length = sequence.length();
      StringBuilder builder = new StringBuilder(length);

      for(int i = 0; i < length; ++i) {
         char ch = sequence.charAt(i);
         if((ch < 97 || ch > 122) && (ch < 65 || ch > 90) && (ch < 48 || ch > 57) && '.' != ch && '-' != ch && '*' != ch && '_' != ch) {
            if(ch == 32) {
               builder.append('+');
            } else {
               byte encoded = Cp1252Codec.toCp1252Byte(ch);
               builder.append('%');
               int digit = encoded >> 4 & 15;
               if(digit >= 10) {
                  builder.append((char)(digit + 55));
               } else {
                  builder.append((char)(48 + digit));
               }

               digit = encoded & 15;
               if(digit >= 10) {
                  builder.append((char)(55 + digit));
               } else {
                  builder.append((char)(digit + 48));
               }
            }
         } else {
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   public static String encodeUrlStrict(CharSequence sequence) {
      int length = sequence.length();
      StringBuilder builder = new StringBuilder(length);

      for(int i = 0; i < length; ++i) {
         char ch = sequence.charAt(i);
         if((ch < 97 || ch > 122) && (ch < 65 || ch > 90) && (ch < 48 || ch > 57) && '.' != ch && '-' != ch && '*' != ch && '_' != ch) {
            if(ch == 32) {
               builder.append('+');
            } else {
               byte encoded = Cp1252Codec.toCp1252Byte(ch);
               builder.append('%');
               int digit = encoded >> 4 & 15;
               if(digit >= 10) {
                  builder.append((char)(digit + 55));
               } else {
                  builder.append((char)(48 + digit));
               }

               digit = encoded & 15;
               if(digit >= 10) {
                  builder.append((char)(55 + digit));
               } else {
                  builder.append((char)(digit + 48));
               }
            }
         } else {
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   UrlEncoder() throws Throwable {
      try {
         // Always throws an Error, which the RuntimeException handler does not catch, so no
         // instance can be created and the class is used only through its static members.
         throw new Error();
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("md.<init>(").append(')').toString());
      }
   }
}

/*
 * Pairs a display name with an encoded form that ResourceLoader.sanitizeText produces at
 * construction. Equality, hashing and ordering look only at encodedName, while toString, getName
 * and the other text getters return name unchanged. A missing encodedName is its own case
 * throughout: such names equal each other, hash to 0 and order after the rest. The many compare,
 * equals and getter variants delegate to or repeat compareNames, equals and getDisplayName.
 */
package unnamed;

import net.runelite.rs.api.RSUsername;

public class Username implements Comparable, RSUsername {
   /**
    * The key for equals, hashCode and ordering. It may be null, and every comparison path checks
    * for that first.
    */
   String encodedName;
   String name;
   static final int MAX_LENGTH = 64;

   public String getNameText() {
      return this.getDisplayName((byte) -126);
   }

   /**
    * The mode argument is not read, and the stored name is returned as is.
    */
   public String getDisplayName(byte mode) {
      try {
         return this.name;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "jx.s(" + ')');
      }
   }

   public boolean hasEncodedName(byte mode) {
      try {
         return null != this.encodedName;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "jx.j(" + ')');
      }
   }

   @Override
   public boolean equals(Object o) {
      try {
         if(o instanceof Username) {
            Username other = (Username)o;
            if(this.encodedName == null) {
               return other.encodedName == null;
            } else if(other.encodedName == null) {
               return false;
            } else if(this.hashCode() != other.hashCode()) {
               return false;
            } else {
               // Equality ignores name: two instances with the same encodedName are equal whatever
               // their display text.
               return this.encodedName.equals(other.encodedName);
            }
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "jx.equals(" + ')');
      }
   }

   public int compareUsername(Object o) {
      return this.compareNames((Username)o, 99986531);
   }

   public Username(String name, Context context) {
      try {
         this.name = name;
         // encodedName is fixed here from name and context, and nothing in this class recomputes
         // it.
         this.encodedName = ResourceLoader.sanitizeText(name, context, 238475307);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "jx.<init>(" + ')');
      }

   }

   // Names without an encoded form sort after all others.
   public int compareNames(Username other, int salt) {
      try {
         if(null == this.encodedName) {
            // Every caller shown passes a salt above -2117854581 (99986531, 2007819578, 2044239175
            // or 357462970), so these guards do not fire for them.
            if(salt <= -2117854581) {
               throw new IllegalStateException();
            } else if(other.encodedName == null) {
               if(salt <= -2117854581) {
                  throw new IllegalStateException();
               } else {
                  return 0;
               }
            } else {
               return 1;
            }
         } else if(null == other.encodedName) {
            if(salt <= -2117854581) {
               throw new IllegalStateException();
            } else {
               return -1;
            }
         } else {
            // When both names are present, plain String ordering applies, which is case-sensitive
            // and compares UTF-16 code units.
            return this.encodedName.compareTo(other.encodedName);
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "jx.i(" + ')');
      }
   }

   @Override
   public int compareTo(Object o) {
      try {
         // A non-Username argument fails the cast with ClassCastException, which is rewrapped
         // below.
         return this.compareNames((Username)o, 2007819578);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "jx.compareTo(" + ')');
      }
   }

   public String getNameString() {
      return this.name;
   }

   /**
    * Gives the same result as hashCode, without the exception wrapping.
    */
   public int getHash() {
      if(null == this.encodedName) {
         return 0;
      } else {
         return this.encodedName.hashCode();
      }
   }

   public String getNameLabel() {
      return this.getDisplayName((byte) -19);
   }

   @Override
   public int hashCode() {
      try {
         if(null == this.encodedName) {
            return 0;
         } else {
            return this.encodedName.hashCode();
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "jx.hashCode(" + ')');
      }
   }

   /**
    * Makes the same test as hasEncodedName, without the unread mode argument.
    */
   public boolean hasEncodedNameValue() {
      return null != this.encodedName;
   }

   public int compareUsernameAlt(Object o) {
      return this.compareNames((Username)o, 2044239175);
   }

   /**
    * Uses the same logic as equals, minus the exception wrapping.
    */
   public boolean equalsUsername(Object o) {
      if(o instanceof Username) {
         Username other = (Username)o;
         if(this.encodedName == null) {
            return other.encodedName == null;
         } else if(other.encodedName == null) {
            return false;
         } else if(this.hashCode() != other.hashCode()) {
            return false;
         } else {
            return this.encodedName.equals(other.encodedName);
         }
      } else {
         return false;
      }
   }

   public int compareUsernameOther(Object o) {
      return this.compareNames((Username)o, 357462970);
   }

   @Override
   public String toString() {
      try {
         return this.getDisplayName((byte) -98);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "jx.toString(" + ')');
      }
   }

   public String getNameValue() {
      return this.name;
   }

   /**
    * Orders names the same way as compareNames, without the salt guards.
    */
   public int compareNameTo(Username other) {
      if(null == this.encodedName) {
         if(other.encodedName == null) {
            return 0;
         } else {
            return 1;
         }
      } else if(null == other.encodedName) {
         return -1;
      } else {
         return this.encodedName.compareTo(other.encodedName);
      }
   }

   public int compareNameWith(Username other) {
      if(null == this.encodedName) {
         if(other.encodedName == null) {
            return 0;
         } else {
            return 1;
         }
      } else if(null == other.encodedName) {
         return -1;
      } else {
         return this.encodedName.compareTo(other.encodedName);
      }
   }

   public int compareNameOther(Username other) {
      if(null == this.encodedName) {
         if(other.encodedName == null) {
            return 0;
         } else {
            return 1;
         }
      } else if(null == other.encodedName) {
         return -1;
      } else {
         return this.encodedName.compareTo(other.encodedName);
      }
   }

   /**
    * Returns the display name, not the encoded form.
    */
   @Override
   public String getName() {
      return this.getDisplayName((byte) -126);
   }
}

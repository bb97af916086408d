/*
 * Encodes a value into a PacketBuffer and decodes it back through several named variants;
 * StringCodec implements every method for String values.
 */
package unnamed;

public interface FieldCodec {
   void encodeValue(Object value, PacketBuffer buffer);

   Object decodeSized(PacketBuffer buffer, int check);

   void encodeSized(Object value, PacketBuffer buffer, int check);

   void encodeAlternate(Object value, PacketBuffer buffer);

   void encodeKeyed(Object value, PacketBuffer buffer);

   void encodeTagged(Object value, PacketBuffer buffer);

   Object decodeValue(PacketBuffer buffer);

   Object decodeTagged(PacketBuffer buffer);
}

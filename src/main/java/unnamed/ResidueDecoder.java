/*
 * Reads a residue setup from the bit reader that BitStream exposes statically, then rebuilds
 * residue vectors into a float array from BitStream.codebooks. Construction reads two fields
 * through their initializers and the rest in the constructor body. It ends with an 8-bit codebook
 * number for each class and pass that the class's mask enables. Each decode method clears the
 * output and, in pass 0, reads classification words that give each partition a class. In each of
 * eight passes it then adds vectors from that class's book for the pass into the partition's span
 * of the output; all four decode methods have identical bodies.
 */
package unnamed;

public class ResidueDecoder {
   /**
    * The number of classes, read as 6 bits plus one.
    */
   int partitionClasses;
   int endOffset;
   /**
    * Field initializers run in declaration order before the constructor body, so these 16 bits are
    * read first and beginOffset's 24 bits next; reordering the declarations changes which bits
    * each field gets.
    */
   int interleaved = BitStream.readBits(16);
   /**
    * Samples per partition, read as 24 bits plus one; the decoders divide by it.
    */
   int partitionSize;
   int beginOffset = BitStream.readBits(24);
   /**
    * Index into BitStream.codebooks of the book whose scalars carry packed partition classes.
    */
   int codebookIndex;
   /**
    * A flat table indexed by class * 8 + pass; -1 means that class adds nothing in that pass.
    */
   int[] entryCodebooks;

   void decodeResidueFormat0(float[] output, int length, boolean skip) {
      for(int index = 0; index < length; ++index) {
         // Cleared first because the passes add with +=; with skip set, these zeros are the result
         // and no bits are read.
         output[index] = 0.0F;
      }

      if (!skip) {
         // The classification book's dimension count is how many partitions one class word covers.
         int classesPerWord = BitStream.codebooks[this.codebookIndex].dimensions;
         // Integer division drops a trailing remainder: begin 0, end 100 and size 32 give 3
         // partitions covering 0–95, and 96–99 stay zero.
         int partitionCount = (this.endOffset - this.beginOffset) / this.partitionSize;
         // Filled in pass 0 and reused by passes 1–7, so the classes are read only once.
         int[] partitionClassList = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            // The partition counter advances inside the slot loop below, one group of
            // classesPerWord partitions per outer turn.
            for(int partition = 0; partition < partitionCount;) {
               if (pass == 0) {
                  // one class word holds the classes of the next classesPerWord partitions
                  int classWord = BitStream.codebooks[this.codebookIndex].decodeScalar();

                  // Digits are taken from the low end into the last slot first: with 3 classes and
                  // 2 per word, word 7 gives slot 1 the value 7 % 3 = 1, then slot 0 gets 2 % 3 =
                  // 2.
                  for(int slot = classesPerWord - 1; slot >= 0; --slot) {
                     // Slots past the last partition still consume their digit but are not stored.
                     if (partition + slot < partitionCount) {
                        partitionClassList[partition + slot] = classWord % this.partitionClasses;
                     }

                     classWord /= this.partitionClasses;
                  }
               }

               for(int slot = 0; slot < classesPerWord; ++slot) {
                  int partitionClass = partitionClassList[partition];
                  int bookIndex = this.entryCodebooks[partitionClass * 8 + pass];
                  // A negative entry means the class has no book for this pass, and the partition
                  // is left as it is.
                  if (bookIndex >= 0) {
                     // The output must reach at least beginOffset + partitionCount *
                     // partitionSize.
                     int offset = this.beginOffset + partition * this.partitionSize;
                     Codebook book = BitStream.codebooks[bookIndex];
                     int span;
                     int cursor;
                     int dimension;
                     float[] vector;
                     // A value of 0 spreads each vector across the partition with stride span:
                     // size 8 and a 2-dimension book give span 4, so vector 0 lands at 0 and 4 and
                     // vector 1 at 1 and 5.
                     if (this.interleaved == 0) {
                        span = this.partitionSize / book.dimensions;

                        for(cursor = 0; cursor < span; ++cursor) {
                           vector = book.decodeVector();

                           for(dimension = 0; dimension < book.dimensions; ++dimension) {
                              output[offset + cursor + dimension * span] += vector[dimension];
                           }
                        }
                     } else {
                        // Any other value writes vectors back to back until partitionSize values
                        // have been added.
                        span = 0;

                        while(span < this.partitionSize) {
                           vector = book.decodeVector();

                           for(cursor = 0; cursor < book.dimensions; ++cursor) {
                              output[offset + span++] += vector[cursor];
                           }
                        }
                     }
                  }

                  ++partition;
                  // Ends the group early when the last partition is reached partway through a
                  // word.
                  if (partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }

   ResidueDecoder() {
      // Read after interleaved and beginOffset, which the field initializers have already taken.
      this.endOffset = BitStream.readBits(24);
      this.partitionSize = BitStream.readBits(24) + 1;
      this.partitionClasses = BitStream.readBits(6) + 1;
      this.codebookIndex = BitStream.readBits(8);
      int[] classMasks = new int[this.partitionClasses];

      int index;
      int highBits;
      for(index = 0; index < this.partitionClasses; ++index) {
         highBits = 0;
         // A class's pass mask is 3 low bits plus, when the next bit is 1, 5 more bits above them.
         int lowBits = BitStream.readBits(3);
         boolean hasHighBits = BitStream.readBit() != 0;
         if (hasHighBits) {
            highBits = BitStream.readBits(5);
         }

         // Example: low bits 5 with no high part give mask 5, so only passes 0 and 2 get a book.
         classMasks[index] = highBits << 3 | lowBits;
      }

      this.entryCodebooks = new int[this.partitionClasses * 8];

      for(index = 0; index < this.partitionClasses * 8; ++index) {
         // index >> 3 picks the class and index & 7 the pass, so book numbers are read class by
         // class, pass 0 first, and only for set mask bits.
         this.entryCodebooks[index] = (classMasks[index >> 3] & 1 << (index & 7)) != 0 ? BitStream.readBits(8) : -1;
      }

   }

   /**
    * Same body as decodeResidueFormat0.
    */
   void decodeResidueFormat1(float[] output, int length, boolean skip) {
      for(int index = 0; index < length; ++index) {
         output[index] = 0.0F;
      }

      if (!skip) {
         int classesPerWord = BitStream.codebooks[this.codebookIndex].dimensions;
         int partitionCount = (this.endOffset - this.beginOffset) / this.partitionSize;
         int[] partitionClassList = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            for(int partition = 0; partition < partitionCount;) {
               if (pass == 0) {
                  int classWord = BitStream.codebooks[this.codebookIndex].decodeScalar();

                  for(int slot = classesPerWord - 1; slot >= 0; --slot) {
                     if (partition + slot < partitionCount) {
                        partitionClassList[partition + slot] = classWord % this.partitionClasses;
                     }

                     classWord /= this.partitionClasses;
                  }
               }

               for(int slot = 0; slot < classesPerWord; ++slot) {
                  int partitionClass = partitionClassList[partition];
                  int bookIndex = this.entryCodebooks[partitionClass * 8 + pass];
                  if (bookIndex >= 0) {
                     int offset = this.beginOffset + partition * this.partitionSize;
                     Codebook book = BitStream.codebooks[bookIndex];
                     int span;
                     int cursor;
                     int dimension;
                     float[] vector;
                     if (this.interleaved == 0) {
                        span = this.partitionSize / book.dimensions;

                        for(cursor = 0; cursor < span; ++cursor) {
                           vector = book.decodeVector();

                           for(dimension = 0; dimension < book.dimensions; ++dimension) {
                              // Same strided write as in decodeResidueFormat0.
                              output[offset + cursor + dimension * span] += vector[dimension];
                           }
                        }
                     } else {
                        span = 0;

                        while(span < this.partitionSize) {
                           vector = book.decodeVector();

                           for(cursor = 0; cursor < book.dimensions; ++cursor) {
                              output[offset + span++] += vector[cursor];
                           }
                        }
                     }
                  }

                  ++partition;
                  if (partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Same body as decodeResidueFormat0.
    */
   void decodeResidueFormat2(float[] output, int length, boolean skip) {
      for(int index = 0; index < length; ++index) {
         output[index] = 0.0F;
      }

      if (!skip) {
         int classesPerWord = BitStream.codebooks[this.codebookIndex].dimensions;
         int partitionCount = (this.endOffset - this.beginOffset) / this.partitionSize;
         int[] partitionClassList = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            for(int partition = 0; partition < partitionCount;) {
               if (pass == 0) {
                  int classWord = BitStream.codebooks[this.codebookIndex].decodeScalar();

                  for(int slot = classesPerWord - 1; slot >= 0; --slot) {
                     if (partition + slot < partitionCount) {
                        partitionClassList[partition + slot] = classWord % this.partitionClasses;
                     }

                     classWord /= this.partitionClasses;
                  }
               }

               for(int slot = 0; slot < classesPerWord; ++slot) {
                  int partitionClass = partitionClassList[partition];
                  int bookIndex = this.entryCodebooks[partitionClass * 8 + pass];
                  if (bookIndex >= 0) {
                     int offset = this.beginOffset + partition * this.partitionSize;
                     Codebook book = BitStream.codebooks[bookIndex];
                     int span;
                     int cursor;
                     int dimension;
                     float[] vector;
                     if (this.interleaved == 0) {
                        span = this.partitionSize / book.dimensions;

                        for(cursor = 0; cursor < span; ++cursor) {
                           vector = book.decodeVector();

                           for(dimension = 0; dimension < book.dimensions; ++dimension) {
                              output[offset + cursor + dimension * span] += vector[dimension];
                           }
                        }
                     } else {
                        span = 0;

                        while(span < this.partitionSize) {
                           vector = book.decodeVector();

                           for(cursor = 0; cursor < book.dimensions; ++cursor) {
                              output[offset + span++] += vector[cursor];
                           }
                        }
                     }
                  }

                  ++partition;
                  if (partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Same body as decodeResidueFormat0.
    */
   void decodeResidueFormat3(float[] output, int length, boolean skip) {
      for(int index = 0; index < length; ++index) {
         output[index] = 0.0F;
      }

      if (!skip) {
         int classesPerWord = BitStream.codebooks[this.codebookIndex].dimensions;
         int partitionCount = (this.endOffset - this.beginOffset) / this.partitionSize;
         int[] partitionClassList = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            for(int partition = 0; partition < partitionCount;) {
               if (pass == 0) {
                  int classWord = BitStream.codebooks[this.codebookIndex].decodeScalar();

                  for(int slot = classesPerWord - 1; slot >= 0; --slot) {
                     if (partition + slot < partitionCount) {
                        partitionClassList[partition + slot] = classWord % this.partitionClasses;
                     }

                     classWord /= this.partitionClasses;
                  }
               }

               for(int slot = 0; slot < classesPerWord; ++slot) {
                  int partitionClass = partitionClassList[partition];
                  int bookIndex = this.entryCodebooks[partitionClass * 8 + pass];
                  if (bookIndex >= 0) {
                     int offset = this.beginOffset + partition * this.partitionSize;
                     Codebook book = BitStream.codebooks[bookIndex];
                     int span;
                     int cursor;
                     int dimension;
                     float[] vector;
                     if (this.interleaved == 0) {
                        span = this.partitionSize / book.dimensions;

                        for(cursor = 0; cursor < span; ++cursor) {
                           vector = book.decodeVector();

                           for(dimension = 0; dimension < book.dimensions; ++dimension) {
                              output[offset + cursor + dimension * span] += vector[dimension];
                           }
                        }
                     } else {
                        span = 0;

                        while(span < this.partitionSize) {
                           vector = book.decodeVector();

                           for(cursor = 0; cursor < book.dimensions; ++cursor) {
                              // Same back-to-back write as in decodeResidueFormat0.
                              output[offset + span++] += vector[cursor];
                           }
                        }
                     }
                  }

                  ++partition;
                  if (partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }
}

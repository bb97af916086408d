/*
 * Mixes a set of PCM sub-streams into one output while firing timed entries at exact sample
 * positions inside a buffer. The write paths (writeLoop, writeChunk, fillSamples, readSamples)
 * hand each span to every queued stream through writeMixed. The skip paths (writeSample, setPan,
 * setGain) advance every stream through writeSample and produce no output. A second queue holds
 * AnimationBase entries in ascending phase order, with remainingSamples caching the head's phase
 * and sampleCounter counting samples consumed since phases were last rebased. When a span reaches
 * the head's phase it is split there, phases are rebased, and the head either leaves the queue or
 * is re-sorted with its new phase.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStream;
import net.runelite.rs.api.RSPcmStreamMixer;

public class PcmStreamMixer extends PcmStream implements RSPcmStreamMixer {

   /**
    * Sub-streams that receive each mixed or skipped span, walked with the queue's own first/next
    * cursor.
    */
   RequestQueue streams = new RequestQueue();
   /**
    * Timed entries sorted by ascending phase, which is the number of samples until due measured
    * from the last rebase; equal phases keep insertion order because insertDelay only stops at a
    * strictly larger phase.
    */
   RequestQueue delayQueue = new RequestQueue();
   /**
    * Phase of the delay queue's head, i.e. the sample count at which the next entry fires; -1
    * marks an empty queue and makes every write path mix straight through with no splitting.
    */
   int remainingSamples;
   /**
    * Samples consumed since the last rebase; advanceDelays subtracts it from every phase and
    * resets it, so a phase minus this counter is an entry's remaining distance.
    */
   int sampleCounter = 0;


   /**
    * Takes the stream out of its current list via unlinkNode under the mixer's lock;
    * removeStreamLocked, releaseStream and releaseStreamTail make the same call.
    */
   public final synchronized void addStreamLocked(PcmStream stream) {
      stream.unlinkNode();
   }

   /**
    * Hands the same buffer and span to every stream in queue order via writeMixed; the mixer
    * writes no samples itself. Every caller passes the start offset second and the span length
    * third, whatever the parameter names say.
    */
   void mixStreams(int[] samples, int sampleOffset, int sampleOffsetSample) {
      for (PcmStream stream = (PcmStream) this.streams.first(); null != stream; stream = (PcmStream) this.streams.next()) {
         stream.writeMixed(samples, sampleOffset, sampleOffsetSample);
      }

   }

   public final synchronized void removeStreamLocked(PcmStream stream) {
      stream.unlinkNode();
   }

   /**
    * Rebases the timeline by subtracting the consumed samples from every queued phase and from
    * remainingSamples, then zeroing sampleCounter. Example: phases 100 and 250 with sampleCounter
    * 100 become 0 and 150, and remainingSamples 100 becomes 0.
    */
   void advanceDelays() {
      if(this.sampleCounter > 0) {
         for (AnimationBase delay = (AnimationBase) this.delayQueue.first(); null != delay; delay = (AnimationBase) this.delayQueue.next()) {
            delay.phase -= this.sampleCounter;
         }

         this.remainingSamples -= this.sampleCounter;
         this.sampleCounter = 0;
      }

   }

   /**
    * Adds the stream through the queue's add under the mixer lock; addStreamFront and
    * addStreamTail make the same call.
    */
   public final synchronized void addStream(PcmStream stream) {
      this.streams.add(stream);
   }

   public final synchronized void releaseStream(PcmStream stream) {
      stream.unlinkNode();
   }

   /**
    * getNext and getLeft restart the streams queue cursor at the first stream, while getPrevious,
    * getRight and getSibling step it forward; the mixing and skipping loops move that same cursor.
    */
   @Override
   protected PcmStream getNext() {
      return (PcmStream) this.streams.first();
   }

   @Override
   protected PcmStream getPrevious() {
      return (PcmStream) this.streams.next();
   }

   /**
    * Constant 0, as are getCapacity and available.
    */
   @Override
   protected int getPosition() {
      return 0;
   }

   /**
    * Mixes length samples from offset, splitting the span at each entry's phase. Example:
    * remainingSamples 100, sampleCounter 30, length 256: 30 + 256 is not below 100, so 70 samples
    * are mixed, offset moves by 70, length drops to 186, phases are rebased by 100, the head is
    * resolved, and the loop continues with 186 samples against the new head.
    */
   @Override
   public final synchronized void writeLoop(int[] samples, int offset, int length) {
      do {
         // No pending entries: the whole span is mixed in one pass and sampleCounter is left
         // alone.
         if(this.remainingSamples < 0) {
            this.mixStreams(samples, offset, length);
            return;
         }

         // Strictly less: a span ending exactly on the head's phase falls through, so its entry
         // fires at the end of this buffer, even when that pass leaves length at 0, rather than at
         // the start of the next.
         if(this.sampleCounter + length < this.remainingSamples) {
            this.sampleCounter += length;
            this.mixStreams(samples, offset, length);
            return;
         }

         // Distance to the head's phase; it is 0 when the next head is already due (phase 0 after
         // the rebase), so several entries due at the same sample fire in successive passes with
         // no samples mixed between them.
         int chunk = this.remainingSamples - this.sampleCounter;
         this.mixStreams(samples, offset, chunk);
         offset += chunk;
         length -= chunk;
         this.sampleCounter += chunk;
         // Rebasing first makes the head's phase 0, so the value resolveIndex returns counts from
         // this exact sample.
         this.advanceDelays();
         AnimationBase head = (AnimationBase) this.delayQueue.first();
         // Resolution and re-queueing run while the head's monitor is held in addition to the
         // mixer's.
         synchronized (head) {
            int nextPhase = head.resolveIndex(this);
            // A negative result retires the entry: its phase is reset to 0 and detachDelay unlinks
            // it and calls advance. Otherwise the entry is re-sorted starting at its successor,
            // which is enough because it was first in the queue.
            if(nextPhase < 0) {
               head.phase = 0;
               this.detachDelay(head);
            } else {
               head.phase = nextPhase;
               this.insertDelay(head.next, head);
            }
         }
      } while (length != 0);

   }

   /**
    * Same splitting algorithm as writeLoop, line for line; fillSamples and readSamples repeat it
    * as well, so a change to entry timing must be made in all four mixing paths.
    */
   @Override
   public final synchronized void writeChunk(int[] samples, int offset, int length) {
      do {
         if(this.remainingSamples < 0) {
            this.mixStreams(samples, offset, length);
            return;
         }

         if(this.sampleCounter + length < this.remainingSamples) {
            this.sampleCounter += length;
            this.mixStreams(samples, offset, length);
            return;
         }

         int chunk = this.remainingSamples - this.sampleCounter;
         this.mixStreams(samples, offset, chunk);
         offset += chunk;
         length -= chunk;
         this.sampleCounter += chunk;
         this.advanceDelays();
         AnimationBase head = (AnimationBase) this.delayQueue.first();
         synchronized (head) {
            int nextPhase = head.resolveIndex(this);
            if(nextPhase < 0) {
               head.phase = 0;
               this.detachDelay(head);
            } else {
               head.phase = nextPhase;
               this.insertDelay(head.next, head);
            }
         }
      } while (length != 0);

   }

   /**
    * Walks from anchor to the first entry with a strictly greater phase and links delay before it,
    * or before the sentinel, i.e. at the tail. It then refreshes remainingSamples from the new
    * head. Example: with phases 0, 40, 40, 90, a delay of phase 40 lands between the second 40 and
    * 90.
    */
   void insertDelay(LinkedNode anchor, AnimationBase delay) {
      while (anchor != this.delayQueue.sentinel && ((AnimationBase) anchor).phase <= delay.phase) {
         anchor = anchor.next;
      }

      RequestQueue.linkBefore(delay, anchor);
      this.remainingSamples = ((AnimationBase) this.delayQueue.sentinel.next).phase;
   }

   /**
    * Advances every stream by the given count through writeSample without output; this is the
    * per-stream step of the three skip paths.
    */
   void skipStreams(int sampleOffsetSample) {
      for (PcmStream stream = (PcmStream) this.streams.first(); null != stream; stream = (PcmStream) this.streams.next()) {
         stream.writeSample(sampleOffsetSample);
      }

   }

   /**
    * Calls the same add as addStream.
    */
   public final synchronized void addStreamFront(PcmStream stream) {
      this.streams.add(stream);
   }

   @Override
   protected PcmStream getLeft() {
      return (PcmStream) this.streams.first();
   }

   /**
    * remainingSamples starts at -1, the empty-queue marker, since no delay entries exist yet.
    */
   public PcmStreamMixer() {
      this.remainingSamples = -1;
   }

   /**
    * Unlinks the entry and calls its advance hook. It then sets remainingSamples to the new head's
    * phase, or to -1 when only the sentinel remains; releaseDelay is identical.
    */
   void detachDelay(AnimationBase delay) {
      delay.unlinkNode();
      delay.advance();
      LinkedNode head = this.delayQueue.sentinel.next;
      if(head == this.delayQueue.sentinel) {
         this.remainingSamples = -1;
      } else {
         this.remainingSamples = ((AnimationBase) head).phase;
      }

   }

   /**
    * Target of addSubStream; same add call as addStream.
    */
   public final synchronized void addStreamTail(PcmStream stream) {
      this.streams.add(stream);
   }

   /**
    * insertDelayA and insertDelayB repeat insertDelay exactly.
    */
   void insertDelayA(LinkedNode anchor, AnimationBase delay) {
      while (anchor != this.delayQueue.sentinel && ((AnimationBase) anchor).phase <= delay.phase) {
         anchor = anchor.next;
      }

      RequestQueue.linkBefore(delay, anchor);
      this.remainingSamples = ((AnimationBase) this.delayQueue.sentinel.next).phase;
   }

   void insertDelayB(LinkedNode anchor, AnimationBase delay) {
      while (anchor != this.delayQueue.sentinel && ((AnimationBase) anchor).phase <= delay.phase) {
         anchor = anchor.next;
      }

      RequestQueue.linkBefore(delay, anchor);
      this.remainingSamples = ((AnimationBase) this.delayQueue.sentinel.next).phase;
   }

   /**
    * Skip path: advances all streams by sampleOffset samples, which is a count and not a position,
    * with the same entry splitting as writeLoop, but through skipStreams so no buffer is touched.
    */
   @Override
   public final synchronized void writeSample(int sampleOffset) {
      do {
         if(this.remainingSamples < 0) {
            this.skipStreams(sampleOffset);
            return;
         }

         if(this.sampleCounter + sampleOffset < this.remainingSamples) {
            this.sampleCounter += sampleOffset;
            this.skipStreams(sampleOffset);
            return;
         }

         // Only the count shrinks here, since there is no buffer offset to move.
         int chunk = this.remainingSamples - this.sampleCounter;
         this.skipStreams(chunk);
         sampleOffset -= chunk;
         this.sampleCounter += chunk;
         this.advanceDelays();
         AnimationBase head = (AnimationBase) this.delayQueue.first();
         synchronized (head) {
            int nextPhase = head.resolveIndex(this);
            if(nextPhase < 0) {
               head.phase = 0;
               this.detachDelay(head);
            } else {
               head.phase = nextPhase;
               this.insertDelay(head.next, head);
            }
         }
      } while (sampleOffset != 0);

   }

   @Override
   protected PcmStream getRight() {
      return (PcmStream) this.streams.next();
   }

   @Override
   protected PcmStream getSibling() {
      return (PcmStream) this.streams.next();
   }

   public final synchronized void releaseStreamTail(PcmStream stream) {
      stream.unlinkNode();
   }

   @Override
   protected int getCapacity() {
      return 0;
   }

   @Override
   protected int available() {
      return 0;
   }

   @Override
   public final synchronized void fillSamples(int[] samples, int offset, int length) {
      do {
         if(this.remainingSamples < 0) {
            this.mixStreams(samples, offset, length);
            return;
         }

         if(this.sampleCounter + length < this.remainingSamples) {
            this.sampleCounter += length;
            this.mixStreams(samples, offset, length);
            return;
         }

         int chunk = this.remainingSamples - this.sampleCounter;
         this.mixStreams(samples, offset, chunk);
         offset += chunk;
         length -= chunk;
         this.sampleCounter += chunk;
         this.advanceDelays();
         AnimationBase head = (AnimationBase) this.delayQueue.first();
         synchronized (head) {
            int nextPhase = head.resolveIndex(this);
            if(nextPhase < 0) {
               head.phase = 0;
               this.detachDelay(head);
            } else {
               head.phase = nextPhase;
               this.insertDelay(head.next, head);
            }
         }
      } while (length != 0);

   }

   @Override
   public final synchronized void readSamples(int[] samples, int offset, int length) {
      do {
         if(this.remainingSamples < 0) {
            this.mixStreams(samples, offset, length);
            return;
         }

         if(this.sampleCounter + length < this.remainingSamples) {
            this.sampleCounter += length;
            this.mixStreams(samples, offset, length);
            return;
         }

         int chunk = this.remainingSamples - this.sampleCounter;
         this.mixStreams(samples, offset, chunk);
         offset += chunk;
         length -= chunk;
         this.sampleCounter += chunk;
         this.advanceDelays();
         AnimationBase head = (AnimationBase) this.delayQueue.first();
         synchronized (head) {
            int nextPhase = head.resolveIndex(this);
            if(nextPhase < 0) {
               head.phase = 0;
               this.detachDelay(head);
            } else {
               head.phase = nextPhase;
               this.insertDelay(head.next, head);
            }
         }
      } while (length != 0);

   }

   /**
    * Advances time exactly like writeSample, treating length as a sample count; no pan value is
    * stored.
    */
   @Override
   public final synchronized void setPan(int length) {
      do {
         if(this.remainingSamples < 0) {
            this.skipStreams(length);
            return;
         }

         if(this.sampleCounter + length < this.remainingSamples) {
            this.sampleCounter += length;
            this.skipStreams(length);
            return;
         }

         int chunk = this.remainingSamples - this.sampleCounter;
         this.skipStreams(chunk);
         length -= chunk;
         this.sampleCounter += chunk;
         this.advanceDelays();
         AnimationBase head = (AnimationBase) this.delayQueue.first();
         synchronized (head) {
            int nextPhase = head.resolveIndex(this);
            if(nextPhase < 0) {
               head.phase = 0;
               this.detachDelay(head);
            } else {
               head.phase = nextPhase;
               this.insertDelay(head.next, head);
            }
         }
      } while (length != 0);

   }

   /**
    * mixStreamsAlt repeats mixStreams; skipStreamsAlt and skipStreamsTail likewise repeat
    * skipStreams.
    */
   void mixStreamsAlt(int[] samples, int offset, int length) {
      for (PcmStream stream = (PcmStream) this.streams.first(); null != stream; stream = (PcmStream) this.streams.next()) {
         stream.writeMixed(samples, offset, length);
      }

   }

   /**
    * Advances time exactly like writeSample, treating length as a sample count; no gain value is
    * stored.
    */
   @Override
   public final synchronized void setGain(int length) {
      do {
         if(this.remainingSamples < 0) {
            this.skipStreams(length);
            return;
         }

         if(this.sampleCounter + length < this.remainingSamples) {
            this.sampleCounter += length;
            this.skipStreams(length);
            return;
         }

         int chunk = this.remainingSamples - this.sampleCounter;
         this.skipStreams(chunk);
         length -= chunk;
         this.sampleCounter += chunk;
         this.advanceDelays();
         AnimationBase head = (AnimationBase) this.delayQueue.first();
         synchronized (head) {
            int nextPhase = head.resolveIndex(this);
            if(nextPhase < 0) {
               head.phase = 0;
               this.detachDelay(head);
            } else {
               head.phase = nextPhase;
               this.insertDelay(head.next, head);
            }
         }
      } while (length != 0);

   }

   void releaseDelay(AnimationBase delay) {
      delay.unlinkNode();
      delay.advance();
      LinkedNode head = this.delayQueue.sentinel.next;
      if(head == this.delayQueue.sentinel) {
         this.remainingSamples = -1;
      } else {
         this.remainingSamples = ((AnimationBase) head).phase;
      }

   }

   void skipStreamsAlt(int sampleOffsetSample) {
      for (PcmStream stream = (PcmStream) this.streams.first(); null != stream; stream = (PcmStream) this.streams.next()) {
         stream.writeSample(sampleOffsetSample);
      }

   }

   void skipStreamsTail(int sampleOffsetSample) {
      for (PcmStream stream = (PcmStream) this.streams.first(); null != stream; stream = (PcmStream) this.streams.next()) {
         stream.writeSample(sampleOffsetSample);
      }

   }

   /**
    * Bridge for RSPcmStreamMixer: the cast means any RSPcmStream that is not a PcmStream throws
    * ClassCastException; otherwise the stream is added under the lock through addStreamTail.
    */
   @Override
   public void addSubStream(RSPcmStream stream) {
      this.addStreamTail((PcmStream) stream);
   }

}

/*
 * Polls an Archive until the three groups for one named resource are ready, in a fixed order: the
 * index group, then the overlay group, and finally the location group. The stage field is stored
 * scaled and compared after multiplying by a constant; the stage values read that way are below 33
 * (waiting for the index), 33 (waiting for overlays) and 66 (waiting for locations). Each step
 * method advances through as many stages as are ready and returns the current stage, so callers
 * poll repeatedly until finished is set. setSource and updateSource reset the progress when the
 * name changes and then advance once right away.
 */
package unnamed;

public class ResourceStage {

   /**
    * Stage at which the overlay group is checked.
    */
   static final int STAGE_FETCH = 33;
   static final int STAGE_MAX = 100;
   static final int STAGE_IDLE = 0;
   String resourceName;
   int stage;
   boolean finished;
   Archive store;

   /**
    * Runs the same three checks as stepStage, but several branches store or return the stage with
    * other multipliers.
    */
   int advanceStage() {
      if (-726522089 * this.stage < 1130943164) {
         if (!this.store.isFileReady(MapArchiveGroup.MAP_INDEX.id, this.resourceName, -823557765)) {
            return -2029164355 * this.stage;
         }
         this.stage = -534625295;
      }

      if (STAGE_FETCH == -959865347 * this.stage) {
         // The overlay group blocks progress only if the archive has a file for this name; without
         // one, the stage moves straight to 66.
         if (this.store.hasFile(MapArchiveGroup.MAP_OVERLAYS.id, this.resourceName, 1897711429) && !this.store.isFileReady(MapArchiveGroup.MAP_OVERLAYS.id, this.resourceName, -823557765)) {
            return -726522089 * this.stage;
         }
         this.stage = 1488648114;
      }

      if (66 == -726522089 * this.stage) {
         // For locations, the name is passed before the group ID, which selects the other
         // isFileReady overload.
         if (!this.store.isFileReady(this.resourceName, MapArchiveGroup.MAP_LOCATIONS.id, -823557765)) {
            return 1037326368 * this.stage;
         }
         this.stage = -612482756;
         this.finished = true;
      }

      return this.stage * 1172236295;
   }

   /**
    * A null or empty name is ignored, and a check of 2 throws for any non-null name.
    */
   void setSource(String resourceName, byte check) {
      try {
         if (null == resourceName) {
            return;
         }

         if (check == 2) {
            throw new IllegalStateException();
         }

         if (resourceName.isEmpty()) {
            if (check == 2) {
               throw new IllegalStateException();
            }
            return;
         }

         // This is a reference comparison: only the same String object counts as unchanged, so
         // equal text in another object restarts from stage 0.
         if (resourceName == this.resourceName) {
            return;
         }

         this.resourceName = resourceName;
         this.stage = STAGE_IDLE;
         this.finished = false;
         this.advanceStageChecked(894262803);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "la.s(" + ')');
      }
   }

   /**
    * A check of 236229807 or less throws in several branches; callers pass larger values.
    */
   int advanceStageChecked(int check) {
      try {
         if (-726522089 * this.stage < STAGE_FETCH) {
            if (!this.store.isFileReady(MapArchiveGroup.MAP_INDEX.id, this.resourceName, -823557765)) {
               if (check <= 236229807) {
                  throw new IllegalStateException();
               }
               return -726522089 * this.stage;
            }
            this.stage = -717515385;
         }

         if (STAGE_FETCH == -726522089 * this.stage) {
            if (this.store.hasFile(MapArchiveGroup.MAP_OVERLAYS.id, this.resourceName, 1589930218)) {
               if (check <= 236229807) {
                  throw new IllegalStateException();
               }
               if (!this.store.isFileReady(MapArchiveGroup.MAP_OVERLAYS.id, this.resourceName, -823557765)) {
                  return -726522089 * this.stage;
               }
            }
            this.stage = -1435030770;
         }

         if (66 == -726522089 * this.stage) {
            if (check <= 236229807) {
               throw new IllegalStateException();
            }
            if (!this.store.isFileReady(this.resourceName, MapArchiveGroup.MAP_LOCATIONS.id, -823557765)) {
               if (check <= 236229807) {
                  throw new IllegalStateException();
               }
               return -726522089 * this.stage;
            }
            this.stage = -612482756;
            this.finished = true;
         }

         return this.stage * -726522089;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "la.j(" + ')');
      }
   }

   /**
    * Starts at stage 0 with no name; a step method called before a name is set passes a null name
    * to the archive.
    */
   ResourceStage(Archive store) {
      try {
         this.stage = 0;
         this.finished = false;
         this.store = store;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "la.<init>(" + ')');
      }
   }

   int getStage(byte check) {
      try {
         return this.stage * -726522089;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "la.k(" + ')');
      }
   }

   /**
    * Same as setSource without the check argument.
    */
   void updateSource(String resourceName) {
      if (null != resourceName) {
         if (resourceName.isEmpty()) {
            return;
         }
         if (resourceName == this.resourceName) {
            return;
         }
         this.resourceName = resourceName;
         this.stage = STAGE_IDLE;
         this.finished = false;
         this.advanceStageChecked(909252553);
      }
   }

   boolean isFinished() {
      return this.finished;
   }

   /**
    * stepStage and stepStageFully run the same steps as advanceStageChecked without its check
    * argument.
    */
   int stepStage() {
      if (-726522089 * this.stage < STAGE_FETCH) {
         if (!this.store.isFileReady(MapArchiveGroup.MAP_INDEX.id, this.resourceName, -823557765)) {
            return -726522089 * this.stage;
         }
         this.stage = -717515385;
      }

      if (STAGE_FETCH == -726522089 * this.stage) {
         if (this.store.hasFile(MapArchiveGroup.MAP_OVERLAYS.id, this.resourceName, 491430178) && !this.store.isFileReady(MapArchiveGroup.MAP_OVERLAYS.id, this.resourceName, -823557765)) {
            return -726522089 * this.stage;
         }
         this.stage = -1435030770;
      }

      if (66 == -726522089 * this.stage) {
         if (!this.store.isFileReady(this.resourceName, MapArchiveGroup.MAP_LOCATIONS.id, -823557765)) {
            return -726522089 * this.stage;
         }
         this.stage = -612482756;
         this.finished = true;
      }

      return this.stage * -726522089;
   }

   int stepStageFully() {
      if (-726522089 * this.stage < STAGE_FETCH) {
         if (!this.store.isFileReady(MapArchiveGroup.MAP_INDEX.id, this.resourceName, -823557765)) {
            return -726522089 * this.stage;
         }
         this.stage = -717515385;
      }

      if (STAGE_FETCH == -726522089 * this.stage) {
         if (this.store.hasFile(MapArchiveGroup.MAP_OVERLAYS.id, this.resourceName, 1827829507) && !this.store.isFileReady(MapArchiveGroup.MAP_OVERLAYS.id, this.resourceName, -823557765)) {
            return -726522089 * this.stage;
         }
         this.stage = -1435030770;
      }

      if (66 == -726522089 * this.stage) {
         if (!this.store.isFileReady(this.resourceName, MapArchiveGroup.MAP_LOCATIONS.id, -823557765)) {
            return -726522089 * this.stage;
         }
         this.stage = -612482756;
         this.finished = true;
      }

      return this.stage * -726522089;
   }

   boolean isDone() {
      return this.finished;
   }

   int getStageValue() {
      return this.stage * -726522089;
   }

   boolean isDoneChecked(byte check) {
      try {
         return this.finished;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "la.i(" + ')');
      }
   }

   boolean hasFinished() {
      return this.finished;
   }

   int getStageIndex() {
      return this.stage * -726522089;
   }
}

/*
 * Holds a media action to run later: a Kind plus positional args, kept in public fields and read
 * by execute. Songs go to MusicPlayerManager or SaveTagsTask, other items to a new MediaActions
 * built on the given context. Expected args are DELETE [item], RENAME [item, new name, and for
 * songs a second string] and EDITAG [Song, tag Map]; args must not be empty, since each Kind reads
 * args[0].
 */
package com.free.music.mp3.player.scan;

import android.content.Context;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.tageditor.SaveTagsTask;

import java.util.Collections;
import java.util.Map;

public class MediaOperation {
   public Kind kind;
   public Object[] args;

   public MediaOperation(Kind kind, Object... args) {
      this.kind = kind;
      this.args = args;
   }

   public void execute(Context context) {
      switch (kind) {
         case DELETE:
            if (this.args[0] instanceof Song) {
               MusicPlayerManager.deleteSong(context, (Song) this.args[0]);
               return;
            } else {
               new MediaActions(context).deleteItem(this.args[0]);
               return;
            }

         case RENAME:
            if (this.args[0] instanceof Song) {
               MusicPlayerManager.renameSong(context, (Song) this.args[0], (String) this.args[1], (String) this.args[2]);
               return;
            } else {
               new MediaActions(context).renameItem(this.args[0], (String) this.args[1]);
               return;
            }

         // A non-Song EDITAG falls through to the empty default and does nothing.
         case EDITAG:
            if (this.args[0] instanceof Song) {
               Song song = (Song) this.args[0];
               // Saves the tag map for this one song's file path; EditTagCallback reports the
               // outcome with a toast.
               new SaveTagsTask(context, new EditTagCallback(this, context)).execute(new SaveTagsTask.SongTagData(song, Collections.singletonList(song.getData()), (Map) this.args[1], null));
               return;
            }
         default:
      }
   }

   public enum Kind {
      DELETE,
      RENAME,
      EDITAG
   }
}

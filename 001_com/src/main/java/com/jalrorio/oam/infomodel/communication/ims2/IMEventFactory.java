/*
 * Routes one frame's payload to the reader for its frame type. Changeset, meta and reset frames
 * each parse themselves from the stream, given the payload size, and the caller gets the result
 * back as an IMEvent.
 */
package com.jalrorio.oam.infomodel.communication.ims2;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.ChangesetList;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.IMEvent;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Reset;

import java.io.DataInputStream;
import java.io.IOException;

public class IMEventFactory
{

   public static IMEvent readFrom(DataInputStream iStream, Frame.FrameType frameType, int size) throws IOException
   {
      switch(frameType) {
         case CHANGESET:
            return ChangesetList.readFrom(iStream, size);
         case META:
            return Meta.readFrom(iStream, size);
        case RESET:
            return Reset.readFrom(iStream, size);
      }
      // Reached for any frame type other than the three handled above; a null frameType throws
      // NullPointerException at the switch instead.
      throw new RuntimeException("Unexpected frameType");
   }
}

// Stands in for javax.media.jai.RenderedOp of Java Advanced Imaging:
// the image an operation created by JAI.create yields.
package javax.media.jai;

import java.awt.image.BufferedImage;

public class RenderedOp extends PlanarImage {
  private BufferedImage result;

  RenderedOp(BufferedImage result) {
    this.result = result;
  }

  BufferedImage getImage() {
    return result;
  }
}

// Stands in for javax.media.jai.PlanarImage of Java Advanced Imaging:
// an image the operations hand back, read as a java.awt.image.BufferedImage.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

public abstract class PlanarImage {
  /** the pixels of this image, held by the image */
  abstract BufferedImage getImage();

  /** a copy of the pixels: drawing on it leaves this image as it is */
  public BufferedImage getAsBufferedImage() {
    BufferedImage image = getImage();
    ColorModel cm = image.getColorModel();
    return new BufferedImage(cm, image.copyData(null),
                             cm.isAlphaPremultiplied(), null);
  }

  public ColorModel getColorModel() {
    return getImage().getColorModel();
  }
}

/*
 * Paints a pulsing translucent rectangle, red by default, over a JLayer's view to mark one
 * component. The owner pushes elapsed seconds into update and the current target into
 * updateSelection, which stores that target's bounds in layer coordinates and repaints. paint then
 * fills those bounds with an alpha driven by selectTime.
 */
package io.github.norvovel.swing.inspector;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LayerUI;

public class HighlightLayer extends LayerUI<Component> {
    public AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER);
    public Color color = Color.RED;
    public Rectangle highlightBounds = null;
    public float selectTime = 0;

    public void updateSelection(Component target, JLayer<?> layer) {
        if (target == null) {
            highlightBounds = null;
            layer.repaint();
            return;
        }
        // getBounds is relative to the parent, so the rectangle is converted from the parent's
        // coordinate space into the layer's.
        highlightBounds = SwingUtilities.convertRectangle(target.getParent(), target.getBounds(), layer);
        layer.repaint();
    }

    public void update(float deltaTime) {
        selectTime += deltaTime;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        if (g instanceof Graphics2D g2d) {
            if (highlightBounds != null) {
                // The previous colour and composite are restored afterwards so that later painting
                // on this Graphics is not tinted.
                Composite prevComposite = g2d.getComposite();
                Color prevColor = g2d.getColor();

                g2d.setColor(color);
                // toRadians(t) * 180 equals t * pi, so alpha = (sin(pi*t)/2 + 0.6)/2. It swings
                // between 0.05 and 0.55 with a 2-second period: t=0 gives 0.3, and t=0.5 gives
                // 0.55.
                g2d.setComposite(composite.derive(((float) Math.sin(Math.toRadians(selectTime) * 180.0F) / 2.0F + 0.6F) / 2.0F));
                g2d.fill(highlightBounds);

                g2d.setColor(prevColor);
                g2d.setComposite(prevComposite);
            }
        }
    }
}

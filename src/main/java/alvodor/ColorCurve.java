package alvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The gamma curve editor: shows the curve of the control table and lets the
 * user drag its points; every change goes to the input handler as a lookup table.
 */
public final class ColorCurve extends JComponent
{
	InputHandler adjuster;
	ControlTable controlTable = new ControlTable();
	int alpha = 255;

	public ColorCurve()
	{
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				touch(1, e);
			}

			public void mouseReleased(MouseEvent e)
			{
				touch(2, e);
			}

			public void mouseDragged(MouseEvent e)
			{
				touch(3, e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	private void touch(int action, MouseEvent e)
	{
		controlTable.handleTouch(0, action, e.getX() * 256 / getWidth(), e.getY() * 256 / getHeight());
		apply();
	}

	public final void setCurveSize(int width, int height)
	{
		setPreferredSize(new Dimension(width, height));
		setSize(width, height);
	}

	public final void setAlpha(int maxValue)
	{
		alpha = maxValue;
	}

	public final void reset()
	{
		controlTable.engine.reset(0);
	}

	public final void setCurve(int index, int[][] points)
	{
		for (int i = 0; i < points.length; i++)
		{
			controlTable.table[index][i][0] = points[i][0];
			controlTable.table[index][i][1] = points[i][1];
		}
		controlTable.engine.buildCurve(index);
		apply();
	}

	// Hands the table on to the input handler and repaints.
	private void apply()
	{
		if (adjuster != null)
		{
			adjuster.setCurve(alpha == 255 ? controlTable.getLut(0) : controlTable.getCoarseLut(0));
		}
		repaint();
	}

	public final void refresh()
	{
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.DARK_GRAY);
		for (int i = 1; i < 4; i++)
		{
			g.drawLine(i * w / 4, 0, i * w / 4, h);
			g.drawLine(0, i * h / 4, w, i * h / 4);
		}
		char[] lut = controlTable.getLut(0);
		g.setColor(Color.WHITE);
		for (int v = 1; v < 256; v++)
		{
			g.drawLine((v - 1) * w / 256, h - 1 - lut[v - 1] * h / 256, v * w / 256, h - 1 - lut[v] * h / 256);
		}
		g.setColor(Color.YELLOW);
		int[][] points = controlTable.getPoints(0);
		for (int i = 0; i < points.length; i++)
		{
			if (points[i][0] != -1)
				g.fillRect(points[i][0] * w / 256 - 2, h - 1 - points[i][1] * h / 256 - 2, 5, 5);
		}
	}
}

/*
 * A window that inspects another Swing window: a tree of that window's components on the left, and
 * on the right a property table and a live painted preview of the component picked in the tree.
 * Picking a node hands the component to the table model and restarts the highlight pulse. A 50 ms
 * timer then refreshes the tree and preview and moves a translucent overlay. That overlay is drawn
 * by a JLayer that is swapped in as the inspected window's content on the first show and swapped
 * back out on dispose.
 */
package io.github.norvovel.swing.inspector;

import io.github.norvovel.swing.inspector.editors.CharacterCellEditor;
import io.github.norvovel.swing.inspector.editors.ColorEditor;
import io.github.norvovel.swing.inspector.editors.GeometryEditor;
import io.github.norvovel.swing.inspector.editors.NumberCellEditor;
import io.github.norvovel.swing.inspector.renderers.CharacterRenderer;
import io.github.norvovel.swing.inspector.renderers.ColorRenderer;
import io.github.norvovel.swing.inspector.renderers.GeometryRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ElementInspector extends JFrame {
    /**
     * Supplies the window title and the menu text; the keys "window.title" and "menu.element" must
     * exist, or getString throws MissingResourceException while the constructor runs.
     */
    protected static final ResourceBundle BUNDLE = ResourceBundle.getBundle(ElementInspector.class.getName()); // get resource bundle

    /**
     * Created before initRightPanel runs, because the table model built there receives it.
     */
    private ComponentPropertyHelper componentPropertyHelper;

    private Window inspectedWindow; // what is being inspected
    private Component selectedComponent; // what component is selected
    private Timer heartbeatTimer; // the HEARTBEAT, our all-important updater
    /**
     * Wall-clock milliseconds of the previous tick. It is set again just before the timer starts,
     * so the first delta covers one interval rather than the whole time since the epoch.
     */
    private long lastHeartbeat; // last time we got HEARTBEAT
    /**
     * True until the first show and again after dispose. It gates both the one-time layer
     * insertion in setVisible and the restore in dispose.
     */
    private boolean firstTimeVisible = true;
    /**
     * The window's original content, wrapped by the layer as its view and put back in dispose.
     */
    private Container inspectedContentPane; // previously in inspected frame
    /**
     * Rooted at the inspected window; the timer signals it on every tick.
     */
    private ComponentTreeModel treeModel;
    /**
     * Its component is replaced on every tree selection and is null while nothing is selected.
     */
    private ComponentTableModel tableModel;

    // GUI
    private JSplitPane splitPane;

    private JScrollPane componentTreeScrollPane;
    private JTree componentTree;

    private JSplitPane rightSplitPane;
    private ComponentPropertyTable componentProperties;
    private JScrollPane componentPropertiesScrollPane;
    private JPanel componentPreview;
    private JLayer<Component> highlightLayer;
    /**
     * Kept with its own type so the timer and the selection handler can reach selectTime, update
     * and updateSelection.
     */
    private HighlightLayer highlightLayerUi;

    private JMenuBar menuBar;
    private JMenu elementMenu;

    /**
     * The init order matters: the split pane must exist before the tree and right panel are put
     * into it, and the tree must exist before listeners attach. The layer is not installed here
     * but on the first setVisible(true).
     */
    public ElementInspector(Window window) {
        this.inspectedWindow = window;
        this.componentPropertyHelper = new ComponentPropertyHelper();
        initSplitPane();
        initComponentTree();
        initRightPanel();
        initListeners();
        initTimer();
        initMenuBar();

        // we have to set content pane
        Container contentPane = getContentPane();
        contentPane.add(splitPane, BorderLayout.CENTER);
        // pack sizes the frame from the split pane's preferred 700x500 plus its border; a null
        // argument to setLocationRelativeTo centres the frame on screen.
        pack();
        setLocationRelativeTo(null);
        // Closing the frame therefore runs dispose below, which stops the timer and gives the
        // inspected window its content back.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(BUNDLE.getString("window.title"));
    }

    private void initSplitPane() {
        splitPane = new JSplitPane();
        splitPane.setPreferredSize(new Dimension(700, 500));
        splitPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    private void initComponentTree() {
        componentTree = new JTree();
        componentTree.setEditable(false); // we only want to see (for now)

        // set up model
        treeModel = new ComponentTreeModel(inspectedWindow);
        componentTree.setModel(treeModel);

        splitPane.setLeftComponent(componentTreeScrollPane = new JScrollPane(componentTree));
    }

    private void initRightPanel() {
        rightSplitPane = new JSplitPane();
        // Vertical split: the property table goes on top and the preview below.
        rightSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        initComponentProperties();
        initComponentPreview();
        splitPane.setRightComponent(rightSplitPane);
    }

    private void initComponentProperties() {
        componentProperties = new ComponentPropertyTable();
        // The model starts with no component, so the table stays empty until a tree node is
        // picked.
        componentProperties.setModel(tableModel = new ComponentTableModel(null, componentPropertyHelper));

        // tweak our table to look a bit better
        componentProperties.setShowGrid(true);
        // JTable picks renderers and editors by column class, so property values reported as these
        // classes get the matching cell handling.
        componentProperties.setDefaultRenderer(Color.class, new ColorRenderer());
        componentProperties.setDefaultEditor(Color.class, new ColorEditor());

        // One renderer instance serves all four geometry classes. Each editor is told its class so
        // that it can build a value of that class.
        GeometryRenderer geomRenderer = new GeometryRenderer();
        componentProperties.setDefaultRenderer(Dimension.class, geomRenderer);
        componentProperties.setDefaultRenderer(Insets.class, geomRenderer);
        componentProperties.setDefaultRenderer(Rectangle.class, geomRenderer);
        componentProperties.setDefaultRenderer(Point.class, geomRenderer);
        componentProperties.setDefaultEditor(Dimension.class, new GeometryEditor(Dimension.class));
        componentProperties.setDefaultEditor(Insets.class, new GeometryEditor(Insets.class));
        componentProperties.setDefaultEditor(Rectangle.class, new GeometryEditor(Rectangle.class));
        componentProperties.setDefaultEditor(Point.class, new GeometryEditor(Point.class));

        // number stuff, I don't even know what to call this
        componentProperties.setDefaultEditor(Integer.class, new NumberCellEditor(Integer.class));
        componentProperties.setDefaultEditor(Short.class, new NumberCellEditor(Short.class));
        componentProperties.setDefaultEditor(Long.class, new NumberCellEditor(Long.class));
        componentProperties.setDefaultEditor(Byte.class, new NumberCellEditor(Byte.class));
        componentProperties.setDefaultEditor(Float.class, new NumberCellEditor(Float.class));
        componentProperties.setDefaultEditor(Double.class, new NumberCellEditor(Double.class));

        componentProperties.setDefaultRenderer(Character.class, new CharacterRenderer());
        componentProperties.setDefaultEditor(Character.class, new CharacterCellEditor());

        rightSplitPane.setTopComponent(componentPropertiesScrollPane = new JScrollPane(componentProperties));
    }

    private void initComponentPreview() {
        componentPreview = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // the selected component paints itself here as it does in its window
                if (selectedComponent != null) {
                    // A copy of the Graphics is used so that state the component changes while
                    // painting does not leak into the panel's Graphics; it is disposed right
                    // after.
                    Graphics previewGraphics = g.create();
                    selectedComponent.paint(previewGraphics);
                    previewGraphics.dispose();
                }
            }
        };
        componentPreview.setPreferredSize(new Dimension(300, 150));
        // A weight of 0.5 shares extra height evenly between the table and the preview.
        rightSplitPane.setResizeWeight(0.5);
        rightSplitPane.setBottomComponent(componentPreview);
    }

    private void initListeners() {
        componentTree.addTreeSelectionListener(this::onTreeSelectionChanged);
    }

    private void initTimer() {
        // Fires about 20 times a second, but only once setVisible starts it.
        heartbeatTimer = new Timer(50, this::onTimerTicked);
        heartbeatTimer.setRepeats(true);
    }

    /**
     * Puts the highlight layer between the inspected window and its content. The layer and the
     * remembered content are created only on the first call. A later call, after dispose and a new
     * show, reuses them and only re-attaches them.
     */
    private void initLayer() {
        if (highlightLayer == null) {
            // use the window's content pane, or the window itself if it has none
            Container contentPane = inspectedWindow;
            if (inspectedWindow instanceof JFrame frame) {
                contentPane = frame.getContentPane();
            } else if (inspectedWindow instanceof JDialog dialog) {
                contentPane = dialog.getContentPane();
            } else if (inspectedWindow instanceof JWindow window) {
                contentPane = window.getContentPane();
            }

            // create components and layers and stuff
            inspectedContentPane = contentPane;
            highlightLayer = new JLayer<>();
            highlightLayer.setDoubleBuffered(true);
            highlightLayer.setUI(highlightLayerUi = new HighlightLayer());
        }

        // initialize the layer
        highlightLayer.setVisible(true);
        // The original content becomes the layer's view before the layer is installed, so the
        // window keeps showing it underneath the highlight.
        highlightLayer.setView(inspectedContentPane);
        switch (inspectedWindow) {
            case JFrame frame -> frame.setContentPane(highlightLayer);
            case JDialog dialog -> dialog.setContentPane(highlightLayer);
            case JWindow window -> window.setContentPane(highlightLayer);
            default -> {
                inspectedWindow.remove(inspectedContentPane);
                inspectedWindow.add(highlightLayer);
            }
        }
        // Without revalidate and repaint the swapped content would not be laid out or drawn until
        // some other event arrived.
        inspectedWindow.revalidate();
        inspectedWindow.repaint();
    }

    private void initMenuBar() {
        menuBar = new JMenuBar();

        elementMenu = new JMenu(BUNDLE.getString("menu.element"));
        menuBar.add(elementMenu);

        setJMenuBar(menuBar);
    }

    private void onTreeSelectionChanged(TreeSelectionEvent e) {
        // The new lead path is null once the selection is cleared, while e.getPath() would be the
        // removed one.
        TreePath path = e.getNewLeadSelectionPath();
        // The cast assumes every node in the tree is a ComponentNode.
        ComponentTreeModel.ComponentNode node = path == null ? null : (ComponentTreeModel.ComponentNode) path.getLastPathComponent();
        if (node != null) {
            selectedComponent = node.getComponent();
        } else {
            selectedComponent = null;
        }
        // The model reads the new component, and fireTableDataChanged makes the JTable reload all
        // of its rows.
        tableModel.setComponent(selectedComponent);
        tableModel.fireTableDataChanged();

        // reset selection timer
        highlightLayerUi.selectTime = 0;
    }

    /**
     * Runs on the event thread. With ticks 50 ms apart, delta is about 0.05, so selectTime grows
     * by about 1.0 per second.
     */
    private void onTimerTicked(ActionEvent e) {
        long currentTime = System.currentTimeMillis();
        float delta = (float) ((currentTime - lastHeartbeat) / 1000.0);
        lastHeartbeat = currentTime; // update last HEARTBEAT

        // update! the! tree!
        treeModel.nodeChanged((TreeNode) treeModel.getRoot());
        // The preview repaints every tick, so live changes in the selected component appear
        // without a new selection.
        componentTree.repaint();
        componentPreview.repaint();

        // I LOVE LAYERS!!!!
        highlightLayerUi.update(delta);
        // Bounds are recomputed each tick so the overlay follows a component that moves or
        // resizes, and clears when the selection is empty.
        highlightLayerUi.updateSelection(selectedComponent, highlightLayer);
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        // Only the first show after construction or after dispose installs the layer and starts
        // the timer; hiding and re-showing in between changes neither.
        if (b && firstTimeVisible) {
            firstTimeVisible = false; // fire the missiles

            initLayer();

            // A proportional divider location only takes effect once the split pane has a size,
            // which is why this runs after super.setVisible.
            splitPane.setDividerLocation(0.5); // set split divider
            lastHeartbeat = System.currentTimeMillis(); // we're GOING!!
            heartbeatTimer.start(); // ok so, the timer
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // The timer is stopped before the restore, so no tick touches the layer after it has left
        // the window.
        heartbeatTimer.stop();
        // The layer is in the window only from the first show to dispose.
        if (firstTimeVisible) {
            return;
        }

        // and restore!
        switch (inspectedWindow) {
            case JFrame frame -> frame.setContentPane(inspectedContentPane);
            case JDialog dialog -> dialog.setContentPane(inspectedContentPane);
            case JWindow window -> window.setContentPane(inspectedContentPane);
            default -> {
                inspectedWindow.remove(highlightLayer);
                inspectedWindow.add(inspectedContentPane);
            }
        }
        // Hiding the layer and resetting the flag lets a later setVisible(true) install it again
        // through initLayer.
        highlightLayer.setVisible(false);
        firstTimeVisible = true;
        inspectedWindow.revalidate();
        inspectedWindow.repaint();
    }
}

package veltevan.vds;

// The table of the free drives to replace with: read only.
class LunConfigPaneClosure7 extends LunConfigPaneClosure3
{
    LunConfigPaneClosure7(LunConfigPane pane)
    {
        super(pane);
    }
}

package veltevan.vds;

// The table of the LUN drives to be replaced: read only.
class LunConfigPaneClosure9 extends LunConfigPaneClosure3
{
    LunConfigPaneClosure9(LunConfigPane pane)
    {
        super(pane);
    }
}

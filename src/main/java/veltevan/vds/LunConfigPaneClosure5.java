package veltevan.vds;

// The plex table of the remove-plex tab: read only.
class LunConfigPaneClosure5 extends LunConfigPaneClosure3
{
    LunConfigPaneClosure5(LunConfigPane pane)
    {
        super(pane);
    }
}

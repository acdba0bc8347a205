package veltevan.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Sorts the log table of one controller by the column whose header is clicked.
class RootAgentLogDialogClosure extends MouseAdapter {
	private final RootAgentLogDialog dialog;
	private final int index;

	RootAgentLogDialogClosure(RootAgentLogDialog dialog,int index){
		this.dialog=dialog;
		this.index=index;
	}

	public void mouseClicked(MouseEvent e){
		int viewColumn=dialog.logTables[index].getColumnModel().getColumnIndexAtX(e.getX());
		int column=dialog.logTables[index].convertColumnIndexToModel(viewColumn);
		if(e.getClickCount()==1 && column!=-1)
			dialog.logModels[index].sort1(column);
	}
}

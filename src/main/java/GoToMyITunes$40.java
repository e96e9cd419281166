import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GoToMyITunes$40
  implements ActionListener
{
  final GoToMyITunes this$0;

  GoToMyITunes$40(GoToMyITunes goToMyITunes)
  {
    this.this$0 = goToMyITunes;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    GoToMyITunes.access$3202(this.this$0.tbcheckboxShowTransferredFileFolder.isSelected());
    if (this.this$0.ftpServer != null)
      this.this$0.ftpServer.setShowTransferredFileFolder(GoToMyITunes.access$3200());
  }
}

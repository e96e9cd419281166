import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToMyITunes$38
  implements ActionListener
{
  final GoToMyITunes this$0;

  GoToMyITunes$38(GoToMyITunes goToMyITunes)
  {
    this.this$0 = goToMyITunes;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    GoToMyITunes.access$2302(this.this$0.tbcheckboxShowTransferredFileFolder.isSelected());
  }
}

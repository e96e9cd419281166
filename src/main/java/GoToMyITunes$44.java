import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GoToMyITunes$44
  implements ActionListener
{
  final GoToMyITunes this$0;

  GoToMyITunes$44(GoToMyITunes goToMyITunes)
  {
    this.this$0 = goToMyITunes;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    GoToMyITunes.access$2200(this.this$0);
  }
}

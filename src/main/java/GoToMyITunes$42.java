import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GoToMyITunes$42
  implements ActionListener
{
  final GoToMyITunes this$0;

  GoToMyITunes$42(GoToMyITunes goToMyITunes)
  {
    this.this$0 = goToMyITunes;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    GoToMyITunes.access$2500(this.this$0);
  }
}

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class GoToMyITunes$41
  implements ChangeListener
{
  final JSlider val$slider;

  GoToMyITunes$41(JSlider slider)
  {
    this.val$slider = slider;
  }

  public void stateChanged(ChangeEvent changeEvent) {
    GoToMyITunes.access$3302(this.val$slider.getValue());
  }
}

// Stand-in for the editor host's marker of event name holders.
package ly.img.android.pesdk.annotations

annotation class ImglyEvents

package app.author.today.reader.presentation.view.widget.colorpicker

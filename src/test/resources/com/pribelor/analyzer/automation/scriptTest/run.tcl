# Writes ran.txt in its folder and says so on standard output
set f [open ran.txt w]
puts $f ran
close $f
puts "scriptTest ran"
